/*
 * Answers whether the code runs in the app's main process by delegating to ProcessUtils.
 */
package com.yy.pushsvc.util;

import android.content.Context;

import lib.core.process.ProcessUtils;

public final class AppRuntimeUtil {
    private AppRuntimeUtil() {
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.Companion.isMainProcess(context);
    }
}
