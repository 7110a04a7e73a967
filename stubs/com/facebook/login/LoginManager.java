// Stand-in for the Facebook SDK's LoginManager, under the names the app calls: f getInstance, p logOut,
// t registerCallback, o logInWithReadPermissions, D unregisterCallback. Facebook's sign-in is not
// rebuilt: a login signs in at once the user Facebook would give this app (a token, id and name
// derived from the app's package and the permissions asked), sets the current access token and
// profile, and answers the registered callbacks on the main looper.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import b.g.a0.g_2;

public final class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<g_2>> callbacks = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static LoginManager f() {
        return instance;
    }

    /** logOut */
    public void p() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** registerCallback */
    public void t(CallbackManager callbackManager, FacebookCallback<g_2> callback) {
        callbacks.put(callbackManager, callback);
    }

    /** unregisterCallback */
    public void D(CallbackManager callbackManager) {
        callbacks.remove(callbackManager);
    }

    /** logInWithReadPermissions */
    public void o(Activity activity, Collection<String> permissions) {
        String user = Integer.toHexString((activity.getPackageName() + permissions).hashCode());
        AccessToken.setCurrentAccessToken(new AccessToken("fb-" + user, false));
        Profile.setCurrentProfile(new Profile("fb" + user, "Facebook user " + user));
        main.post(() -> {
            // Every registered callback hears success with an empty result, while the SDK answers
            // through the callback manager that receives the login activity's result.
            for (FacebookCallback<g_2> callback : new ArrayList<>(callbacks.values())) {
                callback.onSuccess(new g_2());
            }
        });
    }
}
