/*
 * Holds the Application in one static field that PerfUtils.isDebuggable reads; until it is set,
 * that check returns false.
 */
package perf.util;

import android.app.Application;

/**
 * 保存应用的Application。
 */
public class AppHolder {

    public static Application application;
}
