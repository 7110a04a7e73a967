/*
 * Formats each line and passes it to the one installed delegate, which any thread may replace at
 * any time. Every level reads the delegate once into a local, so a change made between the null
 * check and the call cannot leave it calling a null.
 */
package revenue.sdk.internal.framework.core.base.log;

import com.yy.mobile.framework.revenuesdk.baseapi.log.IRLogDelegate;

import java.util.Arrays;

/**
 * The revenue SDK's log: every line goes to the delegate that RevenueManager.setLogDelegate
 * installed, and nowhere before one is installed. A format that does not fit its arguments is
 * written as it is, followed by the arguments.
 */
public final class RevenueLog {
    /**
     * Volatile so a delegate set on one thread is seen by loggers on others; it is null until
     * installed, and setting null turns logging off.
     */
    private static volatile IRLogDelegate delegate;

    private RevenueLog() {
    }

    public static void setLogDelegate(IRLogDelegate logDelegate) {
        delegate = logDelegate;
    }

    /**
     * With no arguments the text is returned untouched, so a stray % never throws; a bad pattern
     * such as "cmd %d" with "abc" gives "cmd %d [abc]".
     */
    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format + " " + Arrays.toString(args);
        }
    }

    public static void debug(String tag, String format, Object... args) {
        IRLogDelegate log = delegate;
        if (log != null) {
            log.debug(tag, format(format, args));
        }
    }

    public static void info(String tag, String format, Object... args) {
        IRLogDelegate log = delegate;
        if (log != null) {
            log.info(tag, format(format, args));
        }
    }

    public static void infoFormat(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        IRLogDelegate log = delegate;
        if (log != null) {
            log.warn(tag, format(format, args));
        }
    }

    public static void error(String tag, String format, Object... args) {
        IRLogDelegate log = delegate;
        if (log != null) {
            // The formatted text goes out with no throwable; use e or exception to attach one.
            log.error(tag, format(format, args), (Throwable) null);
        }
    }

    /**
     * The message is not formatted here, so it is written exactly as given.
     */
    public static void e(String tag, String message, Throwable t) {
        IRLogDelegate log = delegate;
        if (log != null) {
            log.error(tag, message, t);
        }
    }

    public static void exception(String tag, String message, Throwable t) {
        e(tag, message, t);
    }
}
