/*
 * Each method is one event from the push SDK, handed the Context to act in. Message events carry
 * the message id, the raw payload bytes and the push service type they came through. Only
 * notifications that arrive or are clicked also carry a notifyId.
 */
package com.yy.pushsvc.bridge;

import android.content.Context;

import org.json.JSONArray;

import java.util.Map;

/**
 * What the push SDK tells the app: messages, notifications, tokens and account binding.
 */
public interface IPushCallback {
    void onPushMessageReceived(long msgId, byte[] payload, String pushServiceType, Context context, Map<String, String> extras);

    void onNotificationArrived(long msgId, byte[] payload, String pushServiceType, Context context, int notifyId);

    void onNotificationClicked(long msgId, byte[] payload, String pushServiceType, Context context, int notifyId);

    void onNotificationCancel(long msgId, byte[] payload, String pushServiceType, Context context);

    void onTokenReceived(String tokenType, byte[] token, boolean isNew, Context context);

    void onAppBindRes(int resultCode, String account, Context context);

    void onAppUnbindRes(int resultCode, String account, Context context);

    /**
     * Unread messages come together as one JSONArray, not one call each.
     */
    void onPushUnreadMsgReceived(Context context, String pushServiceType, JSONArray messages);
}
