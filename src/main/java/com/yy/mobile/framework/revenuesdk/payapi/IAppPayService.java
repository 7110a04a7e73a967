/*
 * Declares the pay service the app calls. Catalogue, balance and history queries answer through
 * IResult. Order and pay calls answer through IPayCallback so their progress can be reported.
 * Other calls work on pending store purchases chosen by PayType. Almost every call takes a
 * callback instead of returning its data, and those returning a boolean take one too. Listeners
 * added through addPayListener receive the pushed messages of IAppPayServiceListener.
 */
package com.yy.mobile.framework.revenuesdk.payapi;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.IToken;
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseStatusInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.SkuDetailInfo;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.CouponDiscountResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ExchangeResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.HasChargeInActivityResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.MyBalanceResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.PayOrderResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ProductListResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.RechargeHistoryResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.RevenueRecordResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.UserCouponStoreResult;
import com.yy.mobile.framework.revenuesdk.payapi.reporter.IPayReporter;
import com.yy.mobile.framework.revenuesdk.payapi.request.ChargeCurrencyReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.DoHangPayJobReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.ExchangeCurrencyReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.GetChargeCouponDiscountReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.GetHasChargeInActivityReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.GetUserCouponStoreParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryCurrencyChannelsReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryCurrencyReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryRechargeHistoryReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryUserAccountHistoryReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.ReportPurchaseReqParams;

import java.util.List;

/** The revenue SDK's pay service: products, orders, store purchases, reports and histories. */
public interface IAppPayService {
    /**
     * Both catalogue queries answer with a ProductListResult, one currency and its products; they
     * differ only in the params type.
     */
    void queryProductList(@NonNull QueryCurrencyReqParams params, IResult<ProductListResult> callback);

    void queryProductListChannels(@NonNull QueryCurrencyChannelsReqParams params, IResult<ProductListResult> callback);

    /**
     * Answers with a PayOrderResult, whereas the pay calls below answer with a String; this
     * overload takes no retry settings.
     */
    void orderWithProductInfo(@NonNull Activity activity, @NonNull ChargeCurrencyReqParams params, @NonNull ProductInfo product, @NonNull PayType type, IPayCallback<PayOrderResult> callback);

    /**
     * Same arguments as the overload above plus retryCount, intervalMs and timeOutMs, inserted
     * before the callback.
     */
    void orderWithProductInfo(@NonNull Activity activity, @NonNull ChargeCurrencyReqParams params, @NonNull ProductInfo product, @NonNull PayType type, int retryCount, int intervalMs, int timeOutMs, IPayCallback<PayOrderResult> callback);

    /**
     * Takes the ProductInfo before the params, the reverse of payWithProductInfo, and adds a
     * payLoad string; type carries no NonNull mark here.
     */
    void payWithProductId(@NonNull Activity activity, @NonNull ProductInfo product, @NonNull ChargeCurrencyReqParams params, String payLoad, PayType type, IPayCallback<String> callback);

    void payWithProductId(@NonNull Activity activity, @NonNull ProductInfo product, @NonNull ChargeCurrencyReqParams params, String payLoad, PayType type, int retryCount, int intervalMs, int timeOutMs, IPayCallback<String> callback);

    void payWithProductInfo(@NonNull Activity activity, @NonNull ChargeCurrencyReqParams params, @NonNull ProductInfo product, @NonNull PayType type, IPayCallback<String> callback);

    void payWithProductInfo(@NonNull Activity activity, @NonNull ChargeCurrencyReqParams params, @NonNull ProductInfo product, @NonNull PayType type, int retryCount, int intervalMs, int timeOutMs, IPayCallback<String> callback);

    void queryRechargeHistory(@NonNull QueryRechargeHistoryReqParams params, IResult<RechargeHistoryResult> callback);

    void queryRevenueRecordByUid(@NonNull QueryUserAccountHistoryReqParams params, IResult<RevenueRecordResult> callback);

    void queryMyBalance(@NonNull QueryCurrencyReqParams params, IResult<MyBalanceResult> callback);

    void exchangeCurrency(@NonNull ExchangeCurrencyReqParams params, IResult<ExchangeResult> callback);

    /**
     * Answers for one userCouponId with a Discount per charge config cid.
     */
    void GetChargeCouponDiscount(@NonNull GetChargeCouponDiscountReqParams params, IResult<CouponDiscountResult> callback);

    void GetHasChargeInActivity(@NonNull GetHasChargeInActivityReqParams params, IResult<HasChargeInActivityResult> callback);

    /**
     * Answers with a page of Coupon objects, each with its id, name, discountRate, expireTime and
     * expired flag.
     */
    void GetUserCouponStore(@NonNull GetUserCouponStoreParams params, IResult<UserCouponStoreResult> callback);

    /**
     * All three arguments are NonNull, and the answer comes through IAcknowledgeCallback as a code
     * and message instead of IResult.
     */
    void acknowledgePurchase(@NonNull PayType type, @NonNull String purchaseToken, @NonNull IAcknowledgeCallback callback);

    void consumeProduct(Context context, PayType type, PurchaseInfo purchaseInfo, IResult<String> result);

    /**
     * Returns a boolean and also answers with one PurchaseInfo; hasHangPayJobs is the form
     * answering with a list.
     */
    boolean hasHangPayJob(Context context, PayType type, IResult<PurchaseInfo> result);

    /**
     * Takes the fields of one purchase as separate arguments instead of a params object, with uid
     * as a boxed Long, plus an IToken callback.
     */
    void hasHangPayJobAndDoHangPayJob(Context context, PayType type, String productId, Long uid, String token, int usedChannel, int currencyType, int subscriptionType, IToken tokenCallback, IResult<String> result);

    boolean hasHangPayJobs(Context context, PayType type, IResult<List<PurchaseInfo>> result);

    /**
     * The subscription forms of hasHangPayJob and hasHangPayJobs, with the same arguments and
     * answers.
     */
    boolean hasHangSubscribeJob(Context context, PayType type, IResult<PurchaseInfo> result);

    boolean hasHangSubscribeJobs(Context context, PayType type, IResult<List<PurchaseInfo>> result);

    /**
     * Takes a ReportPurchaseReqParams; the second overload adds the retry settings and makes type
     * NonNull.
     */
    boolean doHangJob(@NonNull Context context, @NonNull ReportPurchaseReqParams params, PayType type, IResult<String> result);

    boolean doHangJob(@NonNull Context context, @NonNull ReportPurchaseReqParams params, @NonNull PayType type, int retryCount, int intervalMs, int timeOutMs, IResult<String> result);

    /**
     * Takes a bare skuId, payload and isTest flag instead of a ProductInfo and params, and answers
     * with the store's PurchaseInfo; requestSubscription has the same shape.
     */
    void requestPay(Activity activity, PayType type, String skuId, String payload, boolean isTest, IPayCallback<PurchaseInfo> callback);

    void requestSubscription(Activity activity, PayType type, String skuId, String payload, boolean isTest, IPayCallback<PurchaseInfo> callback);

    void clearHangJob(Context context, PayType type, int requestTime, IResult<PurchaseInfo> result);

    boolean queryHistoryPurchaseBySkuType(@NonNull Context context, @NonNull PayType type, String skuType, IResult<List<PurchaseInfo>> result);

    /**
     * Takes an asset name and a Context instead of request params, and answers with the same
     * ProductListResult type as queryProductList.
     */
    void queryLocalProductList(@NonNull String assetName, Context context, IResult<ProductListResult> result);

    /**
     * Answers with a list of SkuDetailInfo for the given skuIds and skuType.
     */
    void querySkuDetails(Context context, PayType type, List<String> skuIds, String skuType, IResult<List<SkuDetailInfo>> result);

    boolean isPayingStatus(PayType type);

    boolean isSupported(Context context, PayType type);

    void setCountryCode(String countryCode);

    void registerPayReporter(IPayReporter iPayReporter);

    void reportPayEntrancePage(int from);

    /**
     * Paired with removePayListener, which takes the same listener type.
     */
    void addPayListener(IAppPayServiceListener listener);

    void removePayListener(IAppPayServiceListener listener);

    /**
     * Same (int, String) shape as IPayMethod.onWxPayResult, which DefaultPayMethod leaves empty.
     */
    void onWxPayResult(int errcode, String errMsg);

    /**
     * Unlike doHangJob it takes DoHangPayJobReqParams and has no overload without the retry
     * settings.
     */
    boolean doHangJobByProductId(@NonNull Context context, @NonNull DoHangPayJobReqParams params, PayType type, int retryCount, int intervalMs, int timeOutMs, IResult<String> callback);

    boolean doReportPurchase(@NonNull Context context, long uid, @NonNull String productId, @NonNull PayType type, IResult<String> callback);

    /**
     * The local-cache calls answer with PurchaseStatusInfo, the record PurchaseStatusImpl saves,
     * rather than the store's PurchaseInfo.
     */
    boolean queryHangJobsByLocalCache(@NonNull Context context, PayType type, IResult<List<PurchaseStatusInfo>> result);

    /**
     * Takes no PayType, unlike the two local-cache calls beside it.
     */
    boolean doHangJobByLocalCache(@NonNull Context context, ReportPurchaseReqParams params, IResult<String> result);

    boolean doHangJobsByLocalCache(@NonNull Context context, PayType type, IResult<List<PurchaseStatusInfo>> result);
}
