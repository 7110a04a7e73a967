// Stand-in for the Facebook SDK's settings (Facebook's servers are not reached), under the minified
// names the app calls: G sets auto-initialisation, H automatic app-event logging.
package com.facebook;

public final class FacebookSdk {
    private static volatile boolean autoInitEnabled;
    private static volatile boolean autoLogAppEventsEnabled = true;

    private FacebookSdk() {
    }

    public static void G(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void H(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }
}
