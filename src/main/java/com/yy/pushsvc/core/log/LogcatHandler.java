/*
 * Writes each line at info level under the given tag, or under "YYPush" when the tag is null. The
 * Context is not kept.
 */
package com.yy.pushsvc.core.log;

import android.content.Context;
import android.util.Log;

/**
 * Writes the push SDK's log lines to logcat.
 */
public class LogcatHandler implements ILogHandler {
    private final String tag;

    public LogcatHandler(Context context, String tag) {
        this.tag = tag != null ? tag : "YYPush";
    }

    @Override
    public void log(String message) {
        Log.i(tag, message);
    }
}
