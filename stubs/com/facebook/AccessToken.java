// Stand-in for the Facebook SDK's AccessToken: the signed-in user's token, set by the login stand-in.
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    private final boolean expired;

    public AccessToken(String token, boolean expired) {
        this.token = token;
        this.expired = expired;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        // Kept in memory only, while the SDK also caches the token and broadcasts the change.
        current = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return expired;
    }
}
