// Stand-in for Facebook's deferred app links (Facebook's servers are not reached): the link that the
// server holds for this install, set with setDeferredLink, is handed to the app once, on a background
// thread, as the SDK does; null when there is none.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private static volatile Uri deferredLink;
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public static void setDeferredLink(Uri link) {
        deferredLink = link;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        new Thread(() -> {
            Uri link = deferredLink;
            deferredLink = null;
            handler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(link));
        }, "fb-applink").start();
    }
}
