/*
 * Connects AuthImpl to SlyBridge. It declares AuthStatusMessage as the one message type it handles
 * and hands each such message to serviceStateChange.
 */
package tv.athena.auth.impl

import android.os.Message
import app.auth.model.AuthStatusMessage
import java.lang.ref.WeakReference
import tv.athena.core.sly.SlyBridge

internal class `AuthImpl$$SlyBinder`(impl: AuthImpl, @JvmField var messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {

    @JvmField
    var target = WeakReference<AuthImpl>(impl)

    override fun messages(): ArrayList<SlyBridge.MessageOptions> {
        return arrayListOf(
            SlyBridge.MessageOptions(
                AuthStatusMessage::class.java,
                true,
                false,
                0
            )
        )
    }

    override fun handlerMessage(message: Message) {
        // The target is held weakly, so once AuthImpl is collected, messages are silently dropped.
        val impl = target.get() ?: return

        when (val msg = message.obj) {
            is AuthStatusMessage -> {
                impl.serviceStateChange(msg)
            }
        }
    }
}
