/*
 * A request ends either in onSuccess with its data or in onFail with a code and message.
 */
package com.platform.riskcontrol.sdk.core.common;

/** The answer to one risk SDK request. */
public interface IResult<T> {
    void onSuccess(T data);

    void onFail(int errCode, String message);
}
