/*
 * Holds process-wide context and process facts in static fields that setters fill at start-up. The
 * three getters all return the same context, which is null until init or setContext has run. The
 * fields have no synchronization, so readers on other threads rely on start-up finishing first.
 */
package app.empty.util;

import android.content.Context;

/**
 * The application's context and process facts, set once at start. Static, so that Java and Kotlin
 * callers read the same values whether they go through INSTANCE or not.
 */
public final class AppContext {
    /**
     * Lets Kotlin callers write AppContext.INSTANCE; every member is static, so it holds no state
     * of its own.
     */
    public static final AppContext INSTANCE = new AppContext();

    public static Context context;
    public static Context appContext;
    public static String packageName;
    public static String processName;
    public static String deviceId;
    public static boolean mainProcess;
    public static boolean isDebug;
    public static boolean channel;
    public static String primary;
    public static String secondary;

    private AppContext() {
    }

    public static void init(Context ctx) {
        setContext(ctx);
    }

    public static void setContext(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Prefers the application context so no Activity is held for the process's life, and falls
        // back to ctx only when getApplicationContext returns null. Both fields then hold the same
        // object.
        context = app != null ? app : ctx;
        appContext = context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static void setProcessName(String name) {
        processName = name;
    }

    public static void setMainProcess(boolean main) {
        mainProcess = main;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static void setChannel(boolean value) {
        channel = value;
    }
}
