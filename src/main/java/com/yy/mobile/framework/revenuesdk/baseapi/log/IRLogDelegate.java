/*
 * Declares the logging sink for five levels; each level takes a tag with a format and its
 * arguments, most also take a plain message, and debug and error also accept a Throwable.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.log;

/** Where the revenue SDK writes its log lines. */
public interface IRLogDelegate {
    void debug(Object tag, String format, Object... args);

    void debug(Object tag, String message, Throwable t);

    void debug(Object tag, String message);

    void error(Object tag, String format, Object... args);

    void error(Object tag, String message, Throwable t);

    void info(Object tag, String format, Object... args);

    void info(Object tag, String message);

    void verbose(Object tag, String format, Object... args);

    void verbose(Object tag, String message);

    void warn(Object tag, String format, Object... args);

    void warn(Object tag, String message);
}
