package app.revenue.sender;

import com.yy.mobile.framework.revenuesdk.baseapi.log.IRLogDelegate;

import app.empty.log.core.Logger;

/**
 * Bridges revenue SDK logging to Logger, using obj.toString() as the tag, so a null obj throws
 * NullPointerException.
 */
public class RevenueLogDelegate implements IRLogDelegate {
    @Override
    public void debug(Object obj, String str, Object... args) {
        Logger.debugFormat(obj.toString(), str, args);
    }

    @Override
    public void debug(Object obj, String str, Throwable th) {
        // The throwable goes in as a format argument, not as an attached exception.
        Logger.debugFormat(obj.toString(), str, th);
    }

    @Override
    public void debug(Object obj, String str) {
        Logger.debug(obj.toString(), str);
    }

    @Override
    public void error(Object obj, String str, Object... args) {
        // Passes a null throwable; args are forwarded as format arguments.
        Logger.error(obj.toString(), str, null, args);
    }

    @Override
    public void error(Object obj, String str, Throwable th) {
        Logger.error(obj.toString(), str, th);
    }

    @Override
    public void info(Object obj, String str, Object... args) {
        Logger.infoFormat(obj.toString(), str, args);
    }

    @Override
    public void info(Object obj, String str) {
        Logger.info(obj.toString(), str);
    }

    @Override
    public void verbose(Object obj, String str, Object... args) {
        Logger.verboseFormat(obj.toString(), str, args);
    }

    @Override
    public void verbose(Object obj, String str) {
        Logger.verbose(obj.toString(), str);
    }

    @Override
    public void warn(Object obj, String str, Object... args) {
        Logger.warnFormat(obj.toString(), str, args);
    }

    @Override
    public void warn(Object obj, String str) {
        Logger.warn(obj.toString(), str);
    }
}
