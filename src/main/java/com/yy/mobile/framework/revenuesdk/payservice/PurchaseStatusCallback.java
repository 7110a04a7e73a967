/*
 * Handles the reply of an order-status query: on success it asks hasHangPayJobs for pending
 * purchases of the params' pay type and hands them, with the status, to PendingPurchaseMatcher; on
 * failure it passes code, reason and ext to result unchanged. The stored params later become the
 * request of the matched hang job.
 */
package com.yy.mobile.framework.revenuesdk.payservice;

import android.content.Context;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseStatusInfo;
import com.yy.mobile.framework.revenuesdk.payapi.request.ReportPurchaseReqParams;

/** 查询订单状态 */
public class PurchaseStatusCallback implements IResult<PurchaseStatusInfo> {

    public final AppPayServiceImpl impl;
    public final Context context;
    public final ReportPurchaseReqParams params;
    public final IResult result;

    public PurchaseStatusCallback(AppPayServiceImpl impl, Context context, ReportPurchaseReqParams params, IResult result) {
        this.impl = impl;
        this.context = context;
        this.params = params;
        this.result = result;
    }

    @Override
    public void onSuccess(PurchaseStatusInfo status, PayCallBackBean ext) {
        //查询挂起事务
        impl.hasHangPayJobs(context, params.getPayType(), new PendingPurchaseMatcher(this, status));
    }

    @Override
    public void onFail(int code, String failReason, PayCallBackBean ext) {
        //查询失败
        result.onFail(code, failReason, ext);
    }
}
