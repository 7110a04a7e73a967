/*
 * Bridge message handler that forwards unicast and broadcast event wrappers to a RevenueService.
 * messages() lists the two wrapper types it accepts, and handlerMessage dispatches each message by
 * the runtime type of its payload.
 */
package tv.athena.revenue.hide;

import android.os.Message;

import app.service.wrapper.event.ServiceBroadcastEventWrapper;
import app.service.wrapper.event.ServiceUnicastEventWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tv.athena.core.sly.SlyBridge;

public class RevenueService$$SlyBinder implements SlyBridge.IMessageHandler {
    /**
     * Held weakly so the binder does not keep the service alive; once the service is collected,
     * handlerMessage drops every message.
     */
    public WeakReference<RevenueService> target;
    public SlyBridge messageDispatcher;

    public RevenueService$$SlyBinder(RevenueService target, SlyBridge messageDispatcher) {
        this.target = new WeakReference(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message message) {
        RevenueService target = this.target.get();
        if (target == null) {
            return;
        }
        // The two checks are independent, and a payload of any other type matches neither and is
        // ignored.
        if (message.obj instanceof ServiceUnicastEventWrapper) {
            target.serviceUnicast((ServiceUnicastEventWrapper)message.obj);
        }
        if (message.obj instanceof ServiceBroadcastEventWrapper) {
            target.serviceBroadcast((ServiceBroadcastEventWrapper)message.obj);
        }
    }

    @Override
    public ArrayList<SlyBridge.MessageOptions> messages() {
        ArrayList<SlyBridge.MessageOptions> messageOptionses = new ArrayList();
        messageOptionses.add(new SlyBridge.MessageOptions(ServiceUnicastEventWrapper.class, true, false, 0L));
        messageOptionses.add(new SlyBridge.MessageOptions(ServiceBroadcastEventWrapper.class, true, false, 0L));
        return messageOptionses;
    }
}
