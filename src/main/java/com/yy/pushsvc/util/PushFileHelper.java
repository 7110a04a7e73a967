/*
 * Holds one shared path to a pushsvc folder. init sets it and getPushTmpFileDir reads it,
 * returning null until init has run.
 */
package com.yy.pushsvc.util;

import android.content.Context;

import java.io.File;

/**
 * The push SDK's working directory on external storage.
 */
public class PushFileHelper {
    private static final PushFileHelper INSTANCE = new PushFileHelper();

    private volatile String tmpDir;

    public static PushFileHelper instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        File base = context.getExternalFilesDir(null);
        // Falls back to the internal cache directory when external storage is unavailable.
        File dir = new File(base != null ? base : context.getCacheDir(), "pushsvc");
        dir.mkdirs();
        tmpDir = dir.getPath();
    }

    public String getPushTmpFileDir() {
        return tmpDir;
    }
}
