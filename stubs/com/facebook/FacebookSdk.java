// Stand-in for the Facebook SDK's settings and entry point (Facebook's servers are not reached), under
// the minified names the app calls: E is sdkInitialize, G sets auto-initialisation, H automatic
// app-event logging.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean autoLogAppEventsEnabled = true;

    private FacebookSdk() {
    }

    /** sdkInitialize: there is no SDK to start here. */
    public static void E(Context context) {
    }

    /** Auto-initialisation: likewise nothing to start. */
    public static void G(boolean enabled) {
    }

    public static void H(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }
}
