/*
 * Called by PurchaseReportCallback with the pending purchases for its pay type; each purchase
 * whose product id equals the reported order's is written into the prepared report params and sent
 * to doHangJob under the callback's pay type. Replies go through ReportResultForwarder to the
 * callback's result, and a failed lookup is passed on unchanged.
 */
package com.yy.mobile.framework.revenuesdk.payservice;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseStatusInfo;
import com.yy.mobile.framework.revenuesdk.payapi.request.ReportPurchaseReqParams;

import java.util.List;

/** 在挂起任务中匹配与订单相同商品的购买，补充上报参数并处理 */
public class ReportPurchaseMatcher implements IResult<List<PurchaseInfo>> {

    public final PurchaseReportCallback callback;
    public final PurchaseStatusInfo status;
    public final ReportPurchaseReqParams params;

    public ReportPurchaseMatcher(PurchaseReportCallback callback, PurchaseStatusInfo status, ReportPurchaseReqParams params) {
        this.callback = callback;
        this.status = status;
        this.params = params;
    }

    @Override
    public void onSuccess(List<PurchaseInfo> list, PayCallBackBean ext) {
        //匹配productId
        for (PurchaseInfo pInfo : list) {
            if (callback.impl.getProductId(pInfo.data).equals(status.productId)) {
                //补充挂起任务的数据
                params.setPurchaseInfo(pInfo);
                //直接处理挂起任务
                callback.impl.doHangJob(callback.context, params, callback.payType, new ReportResultForwarder(this));
            }
        }
    }

    @Override
    public void onFail(int code, String failReason, PayCallBackBean ext) {
        callback.result.onFail(code, failReason, ext);
    }
}
