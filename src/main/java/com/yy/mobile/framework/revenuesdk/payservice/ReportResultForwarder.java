/*
 * Relays the doHangJob outcome started by ReportPurchaseMatcher unchanged to the result of the
 * PurchaseReportCallback the matcher holds, so the report caller sees the hang job's success or
 * failure with its original code and ext.
 */
package com.yy.mobile.framework.revenuesdk.payservice;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean;

/** 直接处理挂起任务回复结果 */
public class ReportResultForwarder implements IResult<String> {

    public final ReportPurchaseMatcher matcher;

    public ReportResultForwarder(ReportPurchaseMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public void onSuccess(String result, PayCallBackBean ext) {
        matcher.callback.result.onSuccess(result, ext);
    }

    @Override
    public void onFail(int code, String failReason, PayCallBackBean ext) {
        matcher.callback.result.onFail(code, failReason, ext);
    }
}
