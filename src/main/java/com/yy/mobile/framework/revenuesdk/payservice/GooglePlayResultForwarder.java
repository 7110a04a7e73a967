/*
 * Relays the doHangJob outcome started by GooglePlayPayRunnable to the IResult held by that
 * runnable's UnconsumedOrderCallback, logging success or failure first; when that result is null
 * the outcome is only logged.
 */
package com.yy.mobile.framework.revenuesdk.payservice;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean;

/** 处理挂起任务回复结果 */
public class GooglePlayResultForwarder implements IResult<String> {
    public final GooglePlayPayRunnable runnable;

    public GooglePlayResultForwarder(GooglePlayPayRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(String result, PayCallBackBean ext) {
        RevenueLog.info("AppPayServiceImpl", "doHangJobAndPayProduct onSuccess result=" + result);
        // The check is needed because UnconsumedOrderCallback accepts a null result; the log line
        // above still records the outcome either way.
        if (runnable.callback.result!=null){
            runnable.callback.result.onSuccess(result, ext);
        }
    }

    @Override
    public void onFail(int code, String failReason, PayCallBackBean ext) {
        RevenueLog.error("AppPayServiceImpl", "doHangJobAndPayProduct onFail code=" + code + ",failReason=" + failReason);
        if (runnable.callback.result!=null) {
            runnable.callback.result.onFail(code, failReason, ext);
        }
    }
}
