/*
 * Receives the unconsumed purchases, looks up the one for productId, and if found builds report
 * params from the stored user, token, channel, currency, pay type and subscription values, then
 * posts a GooglePlayPayRunnable that runs doHangJob on them. Without a match or on a failed
 * lookup, result gets a failure when it is not null. The runnable and its forwarder read impl,
 * context and result back from this object.
 */
package com.yy.mobile.framework.revenuesdk.payservice;

import android.content.Context;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.IToken;
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean;
import com.yy.mobile.framework.revenuesdk.baseapi.utils.ThreadPool;
import com.yy.mobile.framework.revenuesdk.payapi.PayType;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;
import com.yy.mobile.framework.revenuesdk.payapi.request.ReportPurchaseReqParams;

import java.util.List;

/**
 * 查询该商品未消耗的订单并处理
 */
public class UnconsumedOrderCallback implements IResult<List<PurchaseInfo>> {

    public final AppPayServiceImpl impl;
    public final String productId;
    public final Context context;
    public final Long uid;
    public final String token;
    public final int usedChannel;
    public final int currencyType;
    public final PayType payType;
    public final int subscriptionType;
    public final IToken tokenCallback;
    /**
     * May be null; every use here and in GooglePlayResultForwarder checks it first.
     */
    public final IResult result;

    public UnconsumedOrderCallback(AppPayServiceImpl impl, String productId, Context context, Long uid, String token, int usedChannel, int currencyType, PayType payType, int subscriptionType, IToken tokenCallback, IResult result) {
        this.impl = impl;
        this.productId = productId;
        this.context = context;
        this.uid = uid;
        this.token = token;
        this.usedChannel = usedChannel;
        this.currencyType = currencyType;
        this.payType = payType;
        this.subscriptionType = subscriptionType;
        this.tokenCallback = tokenCallback;
        this.result = result;
    }

    @Override
    public void onSuccess(List<PurchaseInfo> list, PayCallBackBean ext) {
        // Picks from the list by productId through impl.getPurchaseInfoByProductId; a null return
        // means this product has no unconsumed order.
        PurchaseInfo purchaseInfo = impl.getPurchaseInfoByProductId(productId, list);
        if (purchaseInfo != null) {
            RevenueLog.info("AppPayServiceImpl", "有未消耗的订单，purchaseInfo=" + purchaseInfo);
            //执行消耗任务
            ReportPurchaseReqParams params = impl.getReportRequestParams(context, uid, token, usedChannel, currencyType, purchaseInfo, payType, subscriptionType, tokenCallback);
            // Posting with a 0 delay hands the hang job to the default ThreadPool handler instead
            // of running it inside this callback.
            ThreadPool.getDefault().getHandler().postDelay(
                    new GooglePlayPayRunnable(this, params), 0);
        } else {
            RevenueLog.info("AppPayServiceImpl", "该商品没有未消耗的订单");
            if (result!=null) {
                // Code -1 marks that the product has no unconsumed order, and the lookup's ext is
                // passed along.
                result.onFail(-1, "该商品没有未消耗的订单", ext);
            }
        }
    }

    @Override
    public void onFail(int code, String failReason, PayCallBackBean ext) {
        RevenueLog.error("AppPayServiceImpl", "没有未消耗的订单,=$code, failReason=$failReason");
        if (result!=null) {
            result.onFail(code, failReason, ext);
        }
    }
}
