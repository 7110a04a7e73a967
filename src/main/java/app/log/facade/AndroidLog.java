/*
 * Implements ILog over android.util.Log: every method formats its message with String.format, but
 * only the two e overloads write it out, through Log.e, the second attaching the throwable. The d,
 * i, v and w overloads build the text and print nothing.
 */
package app.log.facade;

import android.util.Log;

import com.yy.mobile.perf.log.ILog;

public class AndroidLog implements ILog {
    @Override
    public void d(String tag, String format, Object... args) {
        // Formatting still runs here, so a format string that does not match its arguments throws
        // IllegalFormatException even though nothing is logged.
        String.format(format, args);
    }

    @Override
    public void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    @Override
    public void i(String tag, String format, Object... args) {
        String.format(format, args);
    }

    @Override
    public void v(String tag, String format, Object... args) {
        String.format(format, args);
    }

    @Override
    public void w(String tag, String format, Object... args) {
        String.format(format, args);
    }

    @Override
    public void d(String tag, Throwable throwable, String format, Object... args) {
        String.format(format, args);
    }

    @Override
    public void e(String tag, Throwable throwable, String format, Object... args) {
        Log.e(tag, String.format(format, args), throwable);
    }

    @Override
    public void i(String tag, Throwable throwable, String format, Object... args) {
        String.format(format, args);
    }

    @Override
    public void v(String tag, Throwable throwable, String format, Object... args) {
        String.format(format, args);
    }

    @Override
    public void w(String tag, Throwable throwable, String format, Object... args) {
        String.format(format, args);
    }
}
