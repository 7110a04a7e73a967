/*
 * Turns notification outcomes into statistics reports through one shared instance. A show report
 * becomes a channel report with EVENT_SHOW, and each channel report is passed straight on to the
 * report call of YYPushManager's shared instance.
 */
package com.yy.pushsvc.model;

import android.content.Context;

import com.yy.pushsvc.YYPushManager;

/**
 * Reports what happened to push notifications (shown, clicked) to the push statistics server.
 */
public class TokenStore {
    public static final int EVENT_SHOW = 1;
    private static final TokenStore INSTANCE = new TokenStore();

    public static TokenStore getInstance() {
        return INSTANCE;
    }

    /**
     * Shortcut for the shown event: the event code is always EVENT_SHOW.
     */
    public void uploadNotificationShowReport(Context context, String channelType, long msgId, long pushId, boolean appForeground) {
        uploadChannelReportStatistics(context, channelType, msgId, pushId, EVENT_SHOW, appForeground);
    }

    public void uploadChannelReportStatistics(Context context, String channelType, long msgId, long pushId, int event, boolean appForeground) {
        YYPushManager.getInstace().report(channelType, msgId, pushId, event, appForeground);
    }
}
