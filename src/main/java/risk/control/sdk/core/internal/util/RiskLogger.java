/*
 * Forwards tagged debug, warn and error lines to one process-wide delegate. Until setLogDelegate
 * is called, or after it is given null, every call returns without output or formatting.
 */
package risk.control.sdk.core.internal.util;

import com.platform.riskcontrol.sdk.core.common.IRLogDelegate;

import java.util.Arrays;

/** The risk SDK's log, written to the delegate of its config; nowhere without one. */
public final class RiskLogger {
    private static volatile IRLogDelegate delegate;

    private RiskLogger() {
    }

    public static void setLogDelegate(IRLogDelegate logDelegate) {
        delegate = logDelegate;
    }

    public static void debug(String tag, String message) {
        // The delegate is read once into a local, so a delegate cleared by another thread between
        // the check and the call cannot cause a NullPointerException.
        IRLogDelegate log = delegate;
        if (log != null) {
            log.debug(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        IRLogDelegate log = delegate;
        if (log != null) {
            log.warn(tag, message);
        }
    }

    public static void error(String tag, String format, Object... args) {
        IRLogDelegate log = delegate;
        if (log != null) {
            String message;
            try {
                message = String.format(format, args);
            } catch (RuntimeException e) {
                // A format that does not fit its arguments, such as "%d" with "x", is logged as
                // "%d [x]" instead of throwing.
                message = format + " " + Arrays.toString(args);
            }
            log.error(tag, message);
        }
    }
}
