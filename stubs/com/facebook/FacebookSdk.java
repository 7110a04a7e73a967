// Stand-in for the Facebook SDK's entry point (members under the names the app calls: E is
// sdkInitialize). Facebook's services are not rebuilt.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /** sdkInitialize: keeps the application's context. */
    public static void E(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
