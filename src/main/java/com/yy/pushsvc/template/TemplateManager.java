/*
 * Keeps one shared instance holding the application context, the current TemplateConfig and a
 * badge counter, all guarded by the instance's lock because every method is synchronized. init
 * must run first: until then dealWithCustomImMsg returns without showing anything. A custom
 * message is parsed as JSON and posted under the given id on CHANNEL_ID with the config's small
 * icon, while the badge methods only change the counter and return it.
 */
package com.yy.pushsvc.template;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the SDK's own notifications, drawn with the app's template, and keeps the badge count.
 */
public class TemplateManager {
    public static final String CHANNEL_ID = "fcm_default_channel";
    private static final TemplateManager INSTANCE = new TemplateManager();

    private Context context;
    private TemplateConfig config = new TemplateConfig();
    private int badgeCount;

    public static TemplateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Keeps the application context rather than the context passed in, so an Activity given
        // here is not held.
        this.context = context.getApplicationContext();
    }

    public synchronized void setConfig(TemplateConfig config) {
        // A null config is ignored, so the previous one, or the default, stays in use.
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * Shows a notification for a custom message {"title", "content"}; nothing before init or for a
     * message that is not JSON.
     */
    public synchronized void dealWithCustomImMsg(String channel, long msgId, String apsCustomStr, int id, int pushId) {
        if (context == null || apsCustomStr == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(apsCustomStr);
            Notification notification = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(config.getSmallIcon())
                    .setContentTitle(json.optString("title"))
                    .setContentText(json.optString("content"))
                    .setAutoCancel(true)
                    .build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting again with the same id replaces the earlier notification.
            manager.notify(id, notification);
        } catch (JSONException e) {
            android.util.Log.w("TemplateManager", "not a template message: " + apsCustomStr);
        }
    }

    public synchronized int addBadgeCount(int count) {
        badgeCount += Math.max(count, 0);
        return badgeCount;
    }

    public synchronized int reduceBadgeCount(int count) {
        // Negative counts are treated as 0, and the total never drops below 0: a badge of 2
        // reduced by 3 gives 0.
        badgeCount = Math.max(badgeCount - Math.max(count, 0), 0);
        return badgeCount;
    }

    public synchronized int clearBadgeCount() {
        badgeCount = 0;
        return badgeCount;
    }
}
