/*
 * Binder that SlyBridge builds for AuthBindService: it subscribes to ConnectStatusEvent and
 * forwards each one to AuthBindService.serviceStateChange. It holds the target weakly, so messages
 * that arrive after the target is collected are dropped.
 */
package tv.athena.auth.impl.service

import android.os.Message
import app.service.event.ConnectStatusEvent
import java.lang.ref.WeakReference
import java.util.ArrayList
import tv.athena.core.sly.SlyBridge

// Looked up by name through reflection in SlyBridge.subscribe
internal class `AuthBindService$$SlyBinder` : SlyBridge.IMessageHandler {
    internal constructor(target: AuthBindService, dispatcher:SlyBridge) {
        this.target = WeakReference(target)
        this.messageDispatcher = dispatcher
    }

    override fun messages(): ArrayList<SlyBridge.MessageOptions> {
        val messages = ArrayList<SlyBridge.MessageOptions>()
        // Options: deliver on the main thread, not inline, with no delay.
        messages.add(SlyBridge.MessageOptions(ConnectStatusEvent::class.java, true, false,0))
        return messages
    }

    override fun handlerMessage(message: Message) {
        // If the target is gone or is not an AuthBindService, the message is ignored.
        val target = this.target.get() as?AuthBindService?:return
        val msg = message.obj
        when (msg) {
            is ConnectStatusEvent -> target.serviceStateChange(msg)
        }
    }

    private var target: WeakReference<AuthBindService>

    private var messageDispatcher:SlyBridge
}
