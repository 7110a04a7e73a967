/*
 * log runs under the instance lock, so lines from several threads reach the handler and the file
 * one at a time. Each file line starts with the epoch milliseconds.
 */
package com.yy.pushsvc.core.log;

import android.content.Context;
import android.util.Log;

import com.yy.pushsvc.core.AppInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The push SDK's log: each line goes to the handler set with init, and to push.log in the directory
 * that the app's LogConfig names.
 */
public class PushLog {
    private static final PushLog INSTANCE = new PushLog();

    private volatile ILogHandler handler;

    public static PushLog inst() {
        return INSTANCE;
    }

    public void init(Context context, ILogHandler handler) {
        this.handler = handler;
    }

    public synchronized void log(String message) {
        if (handler != null) {
            handler.log(message);
        }
        // The config is read on every call, so a LogConfig set later turns file output on without
        // another init.
        LogConfig config = AppInfo.instance().getLogConfig();
        if (config == null || config.getLogDir() == null) {
            return;
        }
        if (config.isLogcat()) {
            Log.i("YYPush", message);
        }
        File dir = new File(config.getLogDir());
        dir.mkdirs();
        // Append mode keeps the earlier lines, and the file is opened and closed for every line.
        // If the directory cannot be made, this throws, and the line gets only a logcat warning.
        try (FileWriter writer = new FileWriter(new File(dir, "push.log"), true)) {
            writer.write(System.currentTimeMillis() + " " + message + "\n");
        } catch (IOException e) {
            Log.w("YYPush", "push log write failed", e);
        }
    }
}
