/*
 * Forwards login-state events to Flutter over an EventChannel. A singleton is registered as an
 * observer with the message bridge, and its handler methods turn each message into a map.
 * sendBroadcast wraps that map with an event name and pushes it to the current EventSink. Events
 * sent before setEventSink is called, or after the sink is set to null, are dropped.
 */
package com.ralreto.flutter_udb;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

import lib.app.annotation.MessageHandler;
import app.auth.message.EmptyMessage;
import app.auth.message.ResultMessage;
import app.auth.message.UidMessage;
import app.empty.log.core.Logger;
import app.sly.SlyBridgeFacade;
import sdk.account.api.message.RefreshTokenMessage;

public class RalreToEventPlugin {
    public static String logTag = "RalreToEventPlugin";
    /**
     * Created lazily by getInstance without locking, and init registers this field, so getInstance
     * must be called before init.
     */
    public static RalreToEventPlugin instance;
    public EventChannel.EventSink eventSink = null;

    static public RalreToEventPlugin getInstance() {
        if (RalreToEventPlugin.instance == null) {
            RalreToEventPlugin.instance = new RalreToEventPlugin();
        }
        return RalreToEventPlugin.instance;
    }

    /**
     * The description is sent under the key error, not description as in the kickOff event.
     */
    public void onAutoLoginFailed(int code, String description) {
        Logger.info(logTag, "autoLogin login failed " + code);
        Map<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("error", description);
        sendBroadcast("autoLoginFailed", data);
        return;
    }

    public void onAutoLoginSucceed() {
        Logger.info(logTag, "autoLogin login succeed ");
        Map<String, Object> data = new HashMap<>();
        sendBroadcast("autoLoginSucceed", data);
        return;
    }

    public void init() {
        Logger.info(logTag, "init");
        SlyBridgeFacade.Companion.registerObserver(RalreToEventPlugin.instance);
        return;
    }

    /**
     * Silently skips an empty name or null data. Otherwise it emits a map such as {broadcastName:
     * "logout", broadcastData: {code: 0}} through the sink's success callback.
     */
    public final void sendBroadcast(String broadcastName, Map broadcastData) {
        if (broadcastName.length() == 0) return;
        if (broadcastData == null) return;

        if (this.eventSink != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("broadcastName", broadcastName);
            data.put("broadcastData", broadcastData);
            this.eventSink.success(data);
        }
        return;
    }

    /**
     * Passing null detaches the Flutter listener, after which every broadcast is discarded.
     */
    public void setEventSink(EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
        return;
    }

    /**
     * ResultMessage 回调
     */
    @MessageHandler
    public void kickout(ResultMessage message) {
        Logger.info(logTag, "kickout");
        Map<String, Object> data = new HashMap<>();
        // These keys become the broadcastData fields that the Flutter side reads, so renaming one
        // changes the event's payload.
        data.put("uid", message.getUid());
        data.put("code", message.getCode());
        data.put("description", message.getDescription());
        sendBroadcast("kickOff", data);
        return;
    }

    /**
     * UidMessage 回调
     */
    @MessageHandler
    public void loginSuccess(UidMessage msg) {
        Logger.info(logTag, "ConnectedEvent userId=" + msg.getUid());

        Map<String, Object> data = new HashMap<>();
        data.put("code", 0);
        data.put("uid", msg.getUid());
        sendBroadcast("loginSuccess", data);

        return;
    }

    /**
     * EmptyMessage 回调
     */
    @MessageHandler
    public void logout(EmptyMessage msg) {
        Logger.info(logTag, "logout");
        Map<String, Object> data = new HashMap<>();
        data.put("code", 0);
        sendBroadcast("logout", data);
        return;
    }

    /**
     * RefreshTokenMessage 回调
     */
    @MessageHandler
    public void onAnonymousLoginRefreshToken(RefreshTokenMessage msg) {
        Logger.info(logTag, "onAnonymousLoginRefreshToken");
        Map<String, Object> data = new HashMap<>();
        data.put("code", 0);
        // Reads the uid field directly, unlike the other handlers, which call getUid.
        data.put("uid", msg.uid);
        sendBroadcast("refreshToken", data);
        return;
    }
}
