/*
 * Forwards revenue SDK log calls, as an IRLogDelegate, to Logger at the same level. When the SDK
 * passes format arguments it uses Logger's format variant, and for a single message it uses the
 * plain variant.
 */
package app.revenue.sender;

import com.yy.mobile.framework.revenuesdk.baseapi.log.IRLogDelegate;

import app.empty.log.core.Logger;

/**
 * Bridges revenue SDK logging to Logger, using tag.toString() as the tag, so a null tag throws
 * NullPointerException.
 */
public class RevenueLogDelegate implements IRLogDelegate {
    @Override
    public void debug(Object tag, String format, Object... args) {
        Logger.debugFormat(tag.toString(), format, args);
    }

    @Override
    public void debug(Object tag, String message, Throwable t) {
        // The Throwable goes to debugFormat as a format argument rather than through a Logger call
        // that takes a Throwable.
        Logger.debugFormat(tag.toString(), message, t);
    }

    @Override
    public void debug(Object tag, String message) {
        Logger.debug(tag.toString(), message);
    }

    @Override
    public void error(Object tag, String format, Object... args) {
        // Logger.error takes a throwable before the arguments, so null fills that slot and args
        // still supply the format values.
        Logger.error(tag.toString(), format, null, args);
    }

    @Override
    public void error(Object tag, String message, Throwable t) {
        // Here the Throwable goes to Logger.error's throwable parameter, unlike in the debug
        // overload above.
        Logger.error(tag.toString(), message, t);
    }

    @Override
    public void info(Object tag, String format, Object... args) {
        Logger.infoFormat(tag.toString(), format, args);
    }

    @Override
    public void info(Object tag, String message) {
        Logger.info(tag.toString(), message);
    }

    @Override
    public void verbose(Object tag, String format, Object... args) {
        Logger.verboseFormat(tag.toString(), format, args);
    }

    @Override
    public void verbose(Object tag, String message) {
        Logger.verbose(tag.toString(), message);
    }

    @Override
    public void warn(Object tag, String format, Object... args) {
        Logger.warnFormat(tag.toString(), format, args);
    }

    @Override
    public void warn(Object tag, String message) {
        Logger.warn(tag.toString(), message);
    }
}
