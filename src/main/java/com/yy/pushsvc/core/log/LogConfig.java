/*
 * An unchangeable holder read by PushLog. A null logDir turns off both the file and the extra
 * logcat line, because PushLog returns before it checks logcat.
 */
package com.yy.pushsvc.core.log;

/**
 * Where the push SDK writes its log, and whether lines also go to logcat.
 */
public class LogConfig {
    private final String logDir;
    private final boolean logcat;
    private final boolean debug;

    public LogConfig(String logDir, boolean logcat, boolean debug) {
        this.logDir = logDir;
        this.logcat = logcat;
        this.debug = debug;
    }

    public String getLogDir() {
        return logDir;
    }

    public boolean isLogcat() {
        return logcat;
    }
}
