/*
 * First step of the report flow: an order's status arrives through onSuccess, a
 * ReportPurchaseReqParams is built from it plus impl's appId and client version, and
 * hasHangPayJobs is asked for pending purchases of the stored pay type. ReportPurchaseMatcher then
 * finds the matching purchase and runs doHangJob, with ReportResultForwarder sending the reply to
 * result. Both later steps read impl, context, payType and result from this object.
 */
package com.yy.mobile.framework.revenuesdk.payservice;

import android.content.Context;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.internal.framework.core.base.util.TraceIdGenerator;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean;
import com.yy.mobile.framework.revenuesdk.payapi.PayType;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseStatusInfo;
import com.yy.mobile.framework.revenuesdk.payapi.request.ReportPurchaseReqParams;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** 上报订单 */
public class PurchaseReportCallback implements IResult<PurchaseStatusInfo> {

    public final AppPayServiceImpl impl;
    public final long uid;
    public final PayType payType;
    public final Context context;
    /**
     * Receives the outcomes of the flow, whether they come from this class, ReportPurchaseMatcher
     * or ReportResultForwarder.
     */
    public final IResult result;

    public PurchaseReportCallback(AppPayServiceImpl impl, long uid, PayType payType, Context context, IResult result) {
        this.impl = impl;
        this.uid = uid;
        this.payType = payType;
        this.context = context;
        this.result = result;
    }

    @Override
    public void onSuccess(PurchaseStatusInfo purchaseStatusInfo, PayCallBackBean ext) {

        ReportPurchaseReqParams reportPurchaseReqParams = new ReportPurchaseReqParams();
        reportPurchaseReqParams.setAppId(impl.appId);
        reportPurchaseReqParams.setOrderId(purchaseStatusInfo.orderId);
        reportPurchaseReqParams.setUid(uid);
        reportPurchaseReqParams.setProductid(purchaseStatusInfo.productId);
        reportPurchaseReqParams.setPayType(payType);
        // generate() is called once per onSuccess, so each status reply produces a report with its
        // own trace id.
        reportPurchaseReqParams.setTraceid(TraceIdGenerator.generate());
        reportPurchaseReqParams.setClientVersion(impl.mClientVer);
        // On a JSONException the error is logged and setExpand is skipped, but the report still
        // goes on to the pending-purchase lookup below.
        try {
            JSONObject expandJson = new JSONObject();
            // retryType is put as the string "2", not as a number.
            expandJson.put("retryType", "2");
            reportPurchaseReqParams.setExpand(expandJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            RevenueLog.error("AppPayServiceImpl", String.format(Locale.ENGLISH, "doReportPurchase Exception =%s", e.getMessage()));
        }
        //查询挂起事务
        impl.hasHangPayJobs(context, reportPurchaseReqParams.getPayType(), new ReportPurchaseMatcher(this, purchaseStatusInfo, reportPurchaseReqParams));
    }

    @Override
    public void onFail(int code, String failReason, PayCallBackBean ext) {
        //查询失败
        result.onFail(code, failReason, ext);
    }
}
