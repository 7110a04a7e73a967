/*
 * Receives unicast pushes from the channel, counts each one under the main metrics id by server,
 * and posts a ServiceUnicastEvent followed by its wrapper on SlyBridgeFacade.
 */
package app.service.config

import com.yy.platform.baseservice.IChannelListener
import app.empty.log.core.Logger
import app.sly.SlyBridgeFacade
import app.service.event.ServiceUnicastEvent
import app.service.wrapper.event.ServiceUnicastEventWrapper
import app.util.metrics.MetricsReporter

class UnicastNotifyImpl : IChannelListener.IServiceUnicastNotify {
    companion object {
        val instance = UnicastNotifyImpl()
    }

    override fun onUnicast(uid: Long, serverName: String, funcName: String?, extra: String?, message: ByteArray?) {
        // funcName is concatenated before its null check, so a null name counts as "null_Unicast".
        // A name of "getInfo" counts as "getInfo_Unicast".
        MetricsReporter.reportCount(ServiceImpl.metricsId, serverName, funcName + "_Unicast", 1)

        val event = ServiceUnicastEvent(uid, serverName, funcName
                ?: "", message ?: ByteArray(0))
        SlyBridgeFacade.sendMessage(event)
        // The revenue SDK listens for the wrapped form.
        SlyBridgeFacade.sendMessage(ServiceUnicastEventWrapper(event))
        Logger.info("ServiceImpl", "sent unicast $event")
    }
}
