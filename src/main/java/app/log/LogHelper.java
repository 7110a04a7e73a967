/*
 * Writes error or info log entries under the tag returned by AuthFacade.getImplName(). Each method
 * returns without logging when the message is null or empty, so an exception that comes with a
 * blank message is dropped along with it.
 */
package app.log;

import android.text.TextUtils;

import auth.account.AuthFacade;

import app.empty.log.core.Logger;

public class LogHelper {

    public static void logException(String msg, Exception e) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Logger.error(AuthFacade.getImplName(), msg, e);
    }

    public static void logThrowable(String msg, Throwable throwable) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Logger.error(AuthFacade.getImplName(), msg, throwable);
    }

    public static void logInfo(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Logger.info(AuthFacade.getImplName(), msg);
    }
}
