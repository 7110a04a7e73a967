/*
 * Turns the channel's numeric status into a ConnectStatus and stores it on ServiceImpl. It posts a
 * ConnectStatusEvent only when the value differs from the stored one.
 */
package app.service.config

import com.yy.platform.baseservice.IChannelListener
import app.empty.log.core.Logger
import app.sly.SlyBridgeFacade
import app.service.event.ConnectStatusEvent
import tv.athena.service.api.ConnectStatus

class ChannelStatusNotifyImpl : IChannelListener.IChannelStatusNotify {
    companion object {
        val instance = ChannelStatusNotifyImpl()
    }

    override fun onStatus(statusCode: Int) {
        // Codes 0 through BINDED.status index values() by position, which relies on each status
        // code matching its ordinal. Negative or larger codes map to UNKNOWN.
        val status: ConnectStatus =
            if (statusCode <= ConnectStatus.BINDED.status && statusCode >= 0) {
                ConnectStatus.values()[statusCode]
            } else {
                ConnectStatus.UNKNOWN
            }

        // A repeated identical code posts nothing.
        if (ServiceImpl.connectStatus != status) {
            ServiceImpl.connectStatus = status
            val event = ConnectStatusEvent(ServiceImpl.connectStatus)
            SlyBridgeFacade.sendMessage(event)
            Logger.info("ServiceImpl", "Sevice Status: Sly post messsage $event")
        }
    }
}
