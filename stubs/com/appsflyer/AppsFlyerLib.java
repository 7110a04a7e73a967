// Stand-in for the AppsFlyer SDK (its servers are not reached): keeps the app's settings.
package com.appsflyer;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private volatile boolean facebookDeferredApplinks;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void enableFacebookDeferredApplinks(boolean enabled) {
        facebookDeferredApplinks = enabled;
    }
}
