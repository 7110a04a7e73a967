/*
 * Shared by the code calls and modifyPassword, so success carries only the request id.
 */
package com.yy.platform.loginlite;

/**
 * Answer to a request that sends or checks a verification code.
 */
public interface IGetCodeCallback {
    void onSuccess(int requestId);

    void onNext(int requestId, NextVerify nextVerify);

    void onFail(int requestId, int codeType, int resCode, String resDesc);
}
