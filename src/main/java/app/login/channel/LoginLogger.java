/*
 * Logs each message with the calling thread's name in front, through an injected IBaseLog when one
 * is set. The constructor stores its argument in a static field, so the most recently built
 * instance's logger serves every instance. Without a logger, only errors reach android.util.Log,
 * while debug and info build the line and print nothing.
 */
package app.login.channel;

import android.util.Log;

import com.yy.platform.base.IBaseLog;

public class LoginLogger {

    public static IBaseLog logger;

    public LoginLogger(IBaseLog iBaseLog) {
        logger = iBaseLog;
    }

    public void logError(String tag, String message) {
        if (logger != null) {
            logger.e(tag, getThreadName() + " " + message);
        } else {
            Log.e(tag, getThreadName() + " " + message); // 能走到这里说明业务侧没有将logger注入核心登录，这样需要log打印出来
        }
    }

    public void logDebug(String tag, String message) {
        if (logger != null) {
            logger.d(tag, getThreadName() + " " + message);
        } else {
            String line = getThreadName() + " " + message;
        }
    }

    public void logInfo(String tag, String message) {
        if (logger != null) {
            logger.i(tag, getThreadName() + " " + message);
        } else {
            String line = getThreadName() + " " + message;
        }
    }

    public final String getThreadName() {
        return Thread.currentThread().getName();
    }

}
