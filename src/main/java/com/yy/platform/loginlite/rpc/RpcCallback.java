package com.yy.platform.loginlite.rpc;

import app.login.sdk.dialog.model.RpcResult;

/**
 * 业务层与sdk的回调交互
 */

public interface RpcCallback {
    /**
     * Success result for the call whose requestId sendRequest returned; traceId comes from the
     * channel response.
     */
    void onSuccess(int requestId, String traceId, RpcResult result);

    /**
     * 请求失败
     *
     * @param requestId         请求Id
     * @param traceId           跟踪Id
     * @param errCategory       错误类别
     * @param errCode       错误码
     * @param errMsg      错误信息
     * @param e         失败对应的异常
     */
    void onFail(int requestId, String traceId, int errCategory, int errCode, String errMsg, Exception e);
}
