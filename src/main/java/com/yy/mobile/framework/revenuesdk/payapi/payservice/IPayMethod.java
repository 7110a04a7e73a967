/*
 * Declares what each store integration offers: reporting support and paying status, buying and
 * subscribing, finding pending or past purchases, clearing and handling them, and acknowledging
 * them. Answers come through IResult, IPayCallback or IAcknowledgeCallback, and the
 * boolean-returning calls take a callback too. Every buying call carries the uid as a long.
 */
package com.yy.mobile.framework.revenuesdk.payapi.payservice;

import android.app.Activity;
import android.content.Context;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.payapi.IAcknowledgeCallback;
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback;
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.SkuDetailInfo;

import java.util.List;

/** One way to pay, on the store's side: its purchases, pending purchases and consumption. */
public interface IPayMethod {
    /** Failures of a pay method that are not the store's own codes. */
    enum Status {
        /**
         * The only constant, with a fixed negative code and an English message.
         */
        NOT_SUPPORT(-101, "pay method not support");

        private final int code;
        private final String message;

        Status(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    boolean isSupported(Context context);

    boolean isPayingStatus();

    void appHasReturnToForeground();

    boolean querySkuDetails(Context context, List<String> skuIds, String skuType, IResult<List<SkuDetailInfo>> result);

    /**
     * The two requestPay overloads differ in taking a productId with a payload or a ProductInfo
     * with a selfOrderId; both carry needVerify.
     */
    void requestPay(Activity activity, long uid, String productId, String payload, boolean needVerify, IPayCallback<PurchaseInfo> payCallback);

    void requestPay(Activity activity, long uid, ProductInfo payInfo, String selfOrderId, boolean needVerify, IPayCallback<PurchaseInfo> payCallback);

    /**
     * Takes requestUniqueBroadcast where requestPay takes needVerify; updateSubscription adds the
     * old and new product and an int prorationMode.
     */
    void requestSubscription(Activity activity, long uid, String productId, String payload, boolean requestUniqueBroadcast, IPayCallback<PurchaseInfo> payCallback);

    void updateSubscription(Activity activity, long uid, String oldProduct, String newProduct, int prorationMode, String payload, boolean requestUniqueBroadcast, IPayCallback<PurchaseInfo> payCallback);

    boolean hasHangPayJobs(Context context, IResult<List<PurchaseInfo>> result);

    boolean hasHangSubscribeJobs(Context context, IResult<List<PurchaseInfo>> result);

    boolean queryHistoryPurchaseBySkuType(Context context, String skuType, IResult<List<PurchaseInfo>> result);

    /**
     * The only lookup here without a Context; it answers with one PurchaseInfo.
     */
    boolean queryHistoryPurchaseByProductId(String productId, IResult<PurchaseInfo> result);

    void clearHangPayJob(Context context, int action, IResult<PurchaseInfo> result);

    /**
     * Takes a payload string with the PurchaseInfo, whereas IAppPayService.doHangJob takes a
     * ReportPurchaseReqParams.
     */
    boolean doHangJob(Context context, String payload, PurchaseInfo purchaseInfo, IResult<String> result);

    /**
     * Unlike the other calls it answers through IAcknowledgeCallback, with a code and message.
     */
    void acknowledgePurchase(String purchaseToken, IAcknowledgeCallback callback);

    /**
     * DefaultPayMethod gives this an empty body, so a method reacts to it only by overriding it.
     */
    void onWxPayResult(int code, String message);
}
