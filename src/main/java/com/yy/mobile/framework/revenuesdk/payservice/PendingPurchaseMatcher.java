/*
 * Second step of the order-status flow: PurchaseStatusCallback passes this to hasHangPayJobs, and
 * the returned pending purchases are searched by product id. A match reuses the status callback's
 * params and pay type for doHangJob, whose reply HangJobResultForwarder relays; a failed lookup or
 * no match goes straight to the status callback's result.
 */
package com.yy.mobile.framework.revenuesdk.payservice;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseStatusInfo;

import java.util.List;

/** 在挂起任务中匹配与订单相同商品的购买并处理 */
public class PendingPurchaseMatcher implements IResult<List<PurchaseInfo>> {

    public final PurchaseStatusCallback callback;
    public final PurchaseStatusInfo status;

    public PendingPurchaseMatcher(PurchaseStatusCallback callback, PurchaseStatusInfo status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void onSuccess(List<PurchaseInfo> list, PayCallBackBean ext) {
        //匹配productId
        for (PurchaseInfo pInfo : list) {
            // The first pending purchase whose product id equals the queried order's starts the
            // doHangJob that answers result; with none, result gets the failure.
            if (callback.impl.getProductId(pInfo.data).equals(status.productId)) {
                //直接处理挂起任务
                callback.impl.doHangJob(callback.context, callback.params, callback.params.getPayType(), new HangJobResultForwarder(this));
                return;
            }
        }
        // Reached only after the whole list is scanned without a match, an empty list included;
        // the failure carries code -1 and a null ext.
        callback.result.onFail(-1, "productId is not match", null);
    }

    @Override
    public void onFail(int code, String failReason, PayCallBackBean ext) {
        callback.result.onFail(code, failReason, ext);
    }
}
