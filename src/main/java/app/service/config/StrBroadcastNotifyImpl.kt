/*
 * Receives broadcasts for string-named groups, counts each one under the main metrics id, and
 * posts a ServiceBroadcastStrGroupEvent on SlyBridgeFacade. Unlike the numeric-group listener, it
 * sends no wrapper event.
 */
package app.service.config

import com.yy.platform.baseservice.IChannelListener
import app.empty.log.core.Logger
import app.sly.SlyBridgeFacade
import app.service.event.ServiceBroadcastStrGroupEvent
import app.util.metrics.MetricsReporter

class StrBroadcastNotifyImpl : IChannelListener.IServiceStrGroupBroadcastNotify {
    companion object {
        val instance = StrBroadcastNotifyImpl()
    }

    override fun onBroadCastFromStrGroup(uid: Long, groupString: String, serverName: String?, funcName: String?, extra: String?, message: ByteArray?) {
        // For group "room", the uri is "room" and the count name is "room_Boardcast".
        MetricsReporter.reportCount(ServiceImpl.metricsId, groupString, groupString + "_Boardcast", 1)

        val event = ServiceBroadcastStrGroupEvent(uid, groupString,
                serverName ?: "", funcName ?: "", message ?: ByteArray(0))
        SlyBridgeFacade.sendMessage(event)
        Logger.info("ServiceImpl", "sent broadcast $event")
    }
}
