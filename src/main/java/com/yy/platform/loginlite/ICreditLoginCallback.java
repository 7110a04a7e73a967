/*
 * Answer to both creditLogin overloads; success delivers the signed-in user's YYInfo.
 */
package com.yy.platform.loginlite;

public interface ICreditLoginCallback {
    void onSuccess(int requestId, YYInfo info);

    void onNext(int requestId, NextVerify nextVerify);

    void onFail(int requestId, int codeType, int resCode, String resDesc);
}
