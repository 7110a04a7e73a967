/*
 * Both branches take a PayCallBackBean, so a failure can carry the purchase's status just as a
 * success does.
 */
package com.yy.mobile.framework.revenuesdk.baseapi;

/**
 * The answer to one revenue call: its result, or a failure code and reason, each with the
 * purchase's status bean where there is one.
 */
public interface IResult<T> {
    void onSuccess(T result, PayCallBackBean payCallBackBean);

    void onFail(int code, String failReason, PayCallBackBean payCallBackBean);
}
