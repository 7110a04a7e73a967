/*
 * Success gives the token as a string; failure gives only an error code.
 */
package com.yy.pushsvc.bridge;

/**
 * The push token's registration result.
 */
public interface IYYPushTokenCallback {
    void onSuccess(String token);

    void onFailed(int errCode);
}
