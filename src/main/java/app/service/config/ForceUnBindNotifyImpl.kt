/*
 * Forwards the channel's forced-unbind notice to the IBindCallback of the bind that installed this
 * listener, passing a null message as empty text.
 */
package app.service.config

import com.yy.platform.baseservice.IChannelListener
import tv.athena.service.api.IBindCallback

class ForceUnBindNotifyImpl(private val callback: IBindCallback) : IChannelListener.IForceUnBindNotify {
    override fun onForceOut(uid: Long, code: Int, message: String?) {
        callback.onKickOut(uid, code, message ?: "")
    }
}
