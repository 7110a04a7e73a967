/*
 * Receives numeric-group broadcasts from the channel and counts each one under the main metrics
 * id. It then republishes the broadcast on SlyBridgeFacade as a ServiceBroadcastEvent followed by
 * its wrapper.
 */
package app.service.config

import com.yy.platform.baseservice.IChannelListener
import app.empty.log.core.Logger
import app.sly.SlyBridgeFacade
import app.service.event.ServiceBroadcastEvent
import app.service.wrapper.event.ServiceBroadcastEventWrapper
import app.util.metrics.MetricsReporter

class BroadcastNotifyImpl : IChannelListener.IServiceBroadcastNotify {
    companion object {
        /**
         * ServiceImpl registers this one shared instance, so it can unregister the same object
         * before registering it again.
         */
        val instance = BroadcastNotifyImpl()
    }

    override fun onBroadCast(uid: Long, groupType: Long, groupId: Long, serverName: String?, funcName: String?, extra: String?, message: ByteArray?) {
        // The count is keyed by group: groupType 2 and groupId 100 give uri "2" and count name
        // "100_Boardcast".
        MetricsReporter.reportCount(ServiceImpl.metricsId, groupType.toString(), groupId.toString() + "_Boardcast", 1)

        val event = ServiceBroadcastEvent(uid, groupType, groupId, serverName ?: "", funcName
                ?: "", message ?: ByteArray(0))
        SlyBridgeFacade.sendMessage(event)
        // The revenue SDK listens for the wrapped form.
        SlyBridgeFacade.sendMessage(ServiceBroadcastEventWrapper(event))
        Logger.info("ServiceImpl", "sent broadcast $event")
    }
}
