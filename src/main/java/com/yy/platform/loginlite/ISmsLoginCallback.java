/*
 * Answer to smsLogin; its onNext brings an authCode and a description beside the next step.
 */
package com.yy.platform.loginlite;

public interface ISmsLoginCallback {
    void onSuccess(int requestId, YYInfo info);

    void onNext(int requestId, int authCode, String resDesc, NextVerify nextVerify);

    void onFail(int requestId, int codeType, int resCode, String resDesc);
}
