/*
 * One eagerly built instance holds the push settings in volatile fields, so values set on one
 * thread are seen by the others. logConfig is null until setLogConfig runs, and PushLog then
 * writes no file. optConfig starts with every option off.
 */
package com.yy.pushsvc.core;

import com.yy.pushsvc.core.log.LogConfig;

/**
 * The push SDK's settings for this app.
 */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();
    private static volatile boolean abroad;

    private volatile LogConfig logConfig;
    private volatile OptionConfig optConfig = new OptionConfig.Builder().build();

    public static AppInfo instance() {
        return INSTANCE;
    }

    public static void setAbroad(boolean isAbroad) {
        abroad = isAbroad;
    }

    public void setLogConfig(LogConfig config) {
        logConfig = config;
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public void setOptConfig(OptionConfig config) {
        optConfig = config;
    }
}
