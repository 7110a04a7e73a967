// Stand-in for the crash-report SDK (no crash server is reached): it keeps what the app gives it for
// a report and, on an uncaught exception, calls the registered callback as the SDK does before, while
// and after it makes the report (the stack, the user's log files, the ext info), then hands the
// exception on to the handler that was there before.
package com.yy.sdk.crashreport;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public interface CrashCallback {
        void preCrashCallback(boolean isJavaCrash, String tag, String errorType, String errorMsg);

        void crashCallback(String tag, boolean isFatal, String stackTrace, String uiStack, String fileList);

        void afterCrashCallback(String tag, boolean isUpload, String crashDetail, String crashSummary, String extInfo);
    }

    public interface DynamicExtInfoProvider {
        Map<String, String> getExtInfo();
    }

    public interface ANRListener {
        void onANRDetected();
    }

    public static class CrashReportBuilder {
        String appId;
        ILog logger;

        public CrashReportBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public CrashReportBuilder setGUid(String guid) {
            return this;
        }

        public CrashReportBuilder setContext(Context context) {
            return this;
        }

        public CrashReportBuilder setAppMarket(String market) {
            return this;
        }

        public CrashReportBuilder setLogger(ILog logger) {
            this.logger = logger;
            return this;
        }
    }

    private static final Map<String, String> extInfo = new LinkedHashMap<>();
    private static volatile CrashReportBuilder builder;
    private static volatile CrashCallback crashCallback;
    private static volatile DynamicExtInfoProvider dynamicExtInfoProvider;
    private static volatile List<String> userLogList;

    public static synchronized void init(CrashReportBuilder crashReportBuilder) {
        builder = crashReportBuilder;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            try {
                report(thread, e);
            } finally {
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                } else {
                    Log.e(TAG, "uncaught exception in " + thread.getName(), e);
                }
            }
        });
    }

    private static void report(Thread thread, Throwable e) {
        CrashCallback callback = crashCallback;
        String id = builder.appId + "-" + System.currentTimeMillis();
        if (builder.logger != null) {
            builder.logger.e(TAG, "crash " + id + " in thread " + thread.getName(), e);
        }
        if (callback != null) {
            callback.preCrashCallback(true, id, e.getClass().getName(), String.valueOf(e.getMessage()));
        }
        String stack = Log.getStackTraceString(e);
        List<String> logs = userLogList;
        if (callback != null) {
            callback.crashCallback(id, true, stack, thread.getName(), logs == null ? "" : TextUtils.join(",", logs));
            callback.afterCrashCallback(id, false, stack, e.toString(), new JSONObject(getExtInfo()).toString());
        }
    }

    /** The ext info a report carries: what was set or added, then the dynamic ext info. */
    public static synchronized Map<String, String> getExtInfo() {
        Map<String, String> all = new LinkedHashMap<>(extInfo);
        if (dynamicExtInfoProvider != null) {
            all.putAll(dynamicExtInfoProvider.getExtInfo());
        }
        return all;
    }

    public static synchronized void addExtInfo(Map<String, String> info) {
        extInfo.putAll(info);
    }

    public static synchronized void setExtInfo(Map<String, String> info) {
        extInfo.clear();
        extInfo.putAll(info);
    }

    public static void setDynamicExtInfoProvider(DynamicExtInfoProvider provider) {
        dynamicExtInfoProvider = provider;
    }

    public static List<String> getUserLogList() {
        return userLogList;
    }

    public static void setUserLogList(List<String> list) {
        userLogList = list;
    }

    public static void setCrashCallback(CrashCallback callback) {
        crashCallback = callback;
    }

    public static void setANRCheckInterval(long interval) {
    }

    public static void startANRDetecting(Context context) {
    }

    public static void setANRListener(ANRListener listener) {
    }
}
