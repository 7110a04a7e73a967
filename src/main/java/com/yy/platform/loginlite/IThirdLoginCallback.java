/*
 * Answer to the third-party logins and bindThirdToken. It has no onNext, and onFail adds stoken.
 */
package com.yy.platform.loginlite;

public interface IThirdLoginCallback {
    void onSuccess(int requestId, ThirdInfo info);

    void onFail(int requestId, int codeType, int resCode, String resDesc, String stoken);
}
