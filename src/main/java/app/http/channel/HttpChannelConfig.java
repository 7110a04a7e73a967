/*
 * Holds the HTTP channel's process-wide settings in static volatile fields. init() stores the base
 * URL, then creates and registers the channel, which reads these settings on each request.
 */
package app.http.channel;

import android.app.Application;

import app.login.channel.LoginChannelManager;

import com.yy.platform.base.IBaseLog;

/**
 * HTTP 通道配置。
 */
public class HttpChannelConfig {

    public static volatile boolean debug;
    public static volatile String baseUrl = "";

    /**
     * The URL is stored here before registering because the channel reads it back through
     * getBaseUrl() rather than keeping the argument.
     */
    public static void init(Application context, String baseUrl, IBaseLog tLog) {
        HttpChannelConfig.baseUrl = baseUrl;
        LoginChannelManager.register(new HttpChannel(context, baseUrl, tLog));
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getLogTag() {
        return "httpChannel";
    }
}
