// Stand-in for the AppsFlyer SDK (its servers are not reached): takes the app's settings, which
// nothing here reads.
package com.appsflyer;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void enableFacebookDeferredApplinks(boolean enabled) {
    }
}
