/*
 * Routes messages from a SlyBridge dispatcher to a FlutterServicePlugin. messages() lists the
 * three event classes this binder asks for. handlerMessage checks the type of the message object
 * and calls the matching plugin handler. The plugin is held through a weak reference, so the
 * binder does not keep it alive. Once the plugin has been collected, incoming messages are
 * dropped.
 */
package com.ellarex.flutterservice.flutter_service;

import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.service.event.ConnectStatusEvent;
import app.service.event.ServiceBroadcastEvent;
import app.service.event.ServiceUnicastEvent;

import tv.athena.core.sly.SlyBridge;

public class FlutterServicePlugin$$SlyBinder implements SlyBridge.IMessageHandler {
    /**
     * Weak, so a plugin with no other references can be garbage-collected while this binder is
     * still registered.
     */
    public WeakReference<FlutterServicePlugin> target;
    public SlyBridge messageDispatcher;

    public FlutterServicePlugin$$SlyBinder(FlutterServicePlugin plugin, SlyBridge messageDispatcher) {
        this.target = new WeakReference<FlutterServicePlugin>(plugin);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message rawMessage) {
        FlutterServicePlugin plugin = this.target.get();
        // A cleared reference means there is no plugin to deliver to, so the message is ignored.
        if (plugin == null) {
            return;
        }

        // Each check is a separate if, so an object that is an instance of more than one of these
        // classes reaches every matching handler.
        if ((rawMessage.obj instanceof ConnectStatusEvent)) {
            plugin.onSvcStateEvent((ConnectStatusEvent)rawMessage.obj );
        }
        if ((rawMessage.obj instanceof ServiceUnicastEvent)) {
            plugin.onServiceUnicastEvent((ServiceUnicastEvent)rawMessage.obj);
        }
        if ((rawMessage.obj instanceof ServiceBroadcastEvent)) {
            plugin.onServiceBroadcastEvent((ServiceBroadcastEvent)rawMessage.obj);
        }
    }

    @Override
    public ArrayList<SlyBridge.MessageOptions> messages() {
        ArrayList<SlyBridge.MessageOptions> mList = new ArrayList<SlyBridge.MessageOptions>();
        // All three event classes are registered with the same option values.
        mList.add(new SlyBridge.MessageOptions(ConnectStatusEvent.class, true, false, 0L));
        mList.add(new SlyBridge.MessageOptions(ServiceUnicastEvent.class, true, false, 0L));
        mList.add(new SlyBridge.MessageOptions(ServiceBroadcastEvent.class, true, false, 0L));
        return mList;
    }
}
