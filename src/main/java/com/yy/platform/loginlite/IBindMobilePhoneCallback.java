/*
 * Answer to bindMobilePhone; each method echoes the request id that call returned.
 */
package com.yy.platform.loginlite;

public interface IBindMobilePhoneCallback {
    void onSuccess(int requestId);

    void onNext(int requestId, NextVerify nextVerify);

    void onFail(int requestId, int codeType, int resCode, String resDesc);
}
