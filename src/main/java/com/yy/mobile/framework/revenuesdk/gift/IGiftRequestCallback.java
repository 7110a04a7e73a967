/*
 * Answers either through onSuccess with the typed result or through onFail with a code and a
 * reason.
 */
package com.yy.mobile.framework.revenuesdk.gift;

/** The answer to one gift request. */
public interface IGiftRequestCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String failReason);
}
