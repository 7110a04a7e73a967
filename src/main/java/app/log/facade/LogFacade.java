/*
 * Static front for logging: each method passes tag, format and arguments unchanged to the shared
 * logger, which starts as an AndroidLog.
 */
package app.log.facade;

import com.yy.mobile.perf.log.ILog;

public class LogFacade {
    /**
     * Reassigning this field changes the sink for every caller at once; if it is set to null, each
     * method throws NullPointerException.
     */
    public static ILog logger = new AndroidLog();

    /**
     * The format and its arguments are handed to the logger, which formats them.
     */
    public static void error(String tag, String format, Object... args) {
        logger.e(tag, format, args);
    }

    public static void errorWithThrowable(String tag, Throwable t, String format, Object... args) {
        logger.e(tag, t, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        logger.d(tag, format, args);
    }

    public static void debugWithThrowable(String tag, Throwable t, String format, Object... args) {
        logger.d(tag, t, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        logger.i(tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        logger.w(tag, format, args);
    }
}
