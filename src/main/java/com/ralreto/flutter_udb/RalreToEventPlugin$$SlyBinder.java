/*
 * Routes messages from the SlyBridge dispatcher to RalreToEventPlugin. messages declares the four
 * message classes to receive, and handlerMessage hands each arriving payload to the plugin method
 * that matches its runtime type.
 */
package com.ralreto.flutter_udb;

import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.auth.message.EmptyMessage;
import app.auth.message.ResultMessage;
import app.auth.message.UidMessage;
import sdk.account.api.message.RefreshTokenMessage;

import tv.athena.core.sly.SlyBridge;

/**
 * 消息绑定器
 */
public class RalreToEventPlugin$$SlyBinder implements SlyBridge.IMessageHandler {
    /**
     * The plugin is held weakly so the binder does not keep it alive; once it is collected, every
     * incoming message is dropped.
     */
    public WeakReference<RalreToEventPlugin> target;
    public SlyBridge messageDispatcher;

    public RalreToEventPlugin$$SlyBinder(RalreToEventPlugin target, SlyBridge messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message msg) {
        RalreToEventPlugin target = this.target.get();
        if (target == null){
            return;
        }

        // These are separate ifs rather than else-ifs, so a payload that is an instance of more
        // than one listed class is delivered to each matching handler.
        if (msg.obj instanceof UidMessage){
            target.loginSuccess((UidMessage)msg.obj);

        }
        if (msg.obj instanceof ResultMessage){
            target.kickout((ResultMessage)msg.obj);

        }
        if (msg.obj instanceof EmptyMessage){
            target.logout((EmptyMessage)msg.obj);

        }
        if (msg.obj instanceof RefreshTokenMessage){
            target.onAnonymousLoginRefreshToken((RefreshTokenMessage)msg.obj);

        }
    }

    @Override
    public ArrayList<SlyBridge.MessageOptions> messages() {
        ArrayList<SlyBridge.MessageOptions> messageOptions = new ArrayList<>();
        // Each class listed here needs a matching branch in handlerMessage, or its messages are
        // received and then ignored.
        messageOptions.add(new SlyBridge.MessageOptions(UidMessage.class, true, false, 0L));
        messageOptions.add(new SlyBridge.MessageOptions(ResultMessage.class, true, false, 0L));
        messageOptions.add(new SlyBridge.MessageOptions(EmptyMessage.class, true, false, 0L));
        messageOptions.add(new SlyBridge.MessageOptions(RefreshTokenMessage.class, true, false, 0L));
        return messageOptions;
    }

}
