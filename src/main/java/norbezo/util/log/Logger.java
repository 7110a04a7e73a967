/*
 * Keeps two process-wide settings, the enabled flag and the writer, and routes every level through
 * one private log method that checks them.
 */
package norbezo.util.log;

import android.util.Log;

import com.rosetta.norbezo.api.RAStatisLogWriter;

/**
 * The norbezo SDK's log: while enabled, each line goes to logcat and to the app's log writer, if one
 * is set.
 */
public final class Logger {
    private static volatile boolean logEnabled;

    private static volatile RAStatisLogWriter logWriter;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogWriter(RAStatisLogWriter writer) {
        logWriter = writer;
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void exception(Throwable t) {
        log(Log.ERROR, "NorbeZoSDK", Log.getStackTraceString(t));
    }

    private static void log(int level, String tag, String msg) {
        if (!logEnabled) {
            return;
        }
        Log.println(level, tag, msg);
        // Read once into a local, so a writer that another thread clears between the check and the
        // call cannot be null here.
        RAStatisLogWriter writer = logWriter;
        if (writer != null) {
            // The writer receives the level and the line formatted as "tag: msg".
            writer.write(level, tag + ": " + msg);
        }
    }
}
