/*
 * Runs in-app purchases and subscriptions through the c_2 client held in billingClient, and
 * reports results through the Play Billing listener interfaces this class implements or passes in.
 * Every public entry point works the same way. If isReady() is false, startConnection wraps the
 * work in an IBillingClientConnectCallback guarded by a 60-second timeout, and the matching
 * private method runs only after setup finishes with a code other than BILLING_UNAVAILABLE.
 * Otherwise that private method runs at once. Purchase flows go from a request method through a
 * sku-details query into startPay, and the result returns through onPurchasesUpdated. The fields
 * payCallback, application and isPayStatus are shared by all calls, so each new request replaces
 * the callback that later results and the foreground timeout report to.
 */
package com.yy.mobile.framework.revenue.gppay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.b.a.c.b_2;
import b.b.a.c.c_2;
import b.b.a.c.e_2;
import b.b.a.c.f_2;
import b.b.a.c.g_2;
import b.b.a.c.i_2;
import b.b.a.c.j_2;
import b.b.a.c.k_2;
import b.b.a.c.l_2;
import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.internal.api.base.common.util.LazyValue;
import revenue.sdk.internal.api.base.common.util.SignatureHelper;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.yy.mobile.framework.revenue.gppay.diy.IBillingClientConnectCallback;
import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean;
import com.yy.mobile.framework.revenuesdk.baseapi.PurchaseStatus;
import com.yy.mobile.framework.revenuesdk.baseapi.utils.ThreadPool;
import com.yy.mobile.framework.revenuesdk.payapi.IAcknowledgeCallback;
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback;
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.SkuDetailInfo;
import com.yy.mobile.framework.revenuesdk.payapi.payservice.DefaultPayMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMethodImpl extends DefaultPayMethod implements PurchasesUpdatedListener {

    public static final String TAG = "PayMethodImpl";
    /**
     * Set to true by startPay only after a purchase flow has been launched. Cleared by
     * onPurchasesUpdated on both its success and failure branches. appHasReturnToForeground and
     * isPayingStatus read it to decide whether a flow is still open.
     */
    public boolean isPayStatus = false;
    /**
     * 15 * 1000 = 15000 ms, the delay appHasReturnToForeground waits before reporting
     * PAY_DIALOG_EXIT_WITHOUT_CALLBACK.
     */
    public static final long FOREGROUND_TIME_OUT = 15 * 1000L;
    /**
     * Passed to onFail when a query succeeds but returns no purchases, so callers can tell an
     * empty result apart from a billing error code.
     */
    public static final int QUERY_RESULT_IS_EMPTY = 301;
    //连接超时
    public static final long CONNECT_TIME_OUT = 60 * 1000L;

    /**
     * Read by billingClient's create() when the client is built and by onPurchasesUpdated for
     * PayTokenCache. Most entry points assign it before their first billingClient.get() call.
     * queryHistoryPurchaseByProductId and acknowledgePurchase do not assign it, so they depend on
     * an earlier call having set it.
     */
    public Context application;
    /**
     * Holds the callback of the latest requestPay, requestSubscription or updateSubscription call.
     * onPurchasesUpdated and the foreground timeout report to whatever value this field has when
     * they run.
     */
    public IPayCallback<PurchaseInfo> payCallback;
    /**
     * Stamped in requestPay and copied into every PayCallBackBean that requestPay's failure paths
     * build.
     */
    public long requestTime;
    public long responseTime;

    /**
     * create() registers this instance with builder.c(this), which is why purchase results arrive
     * in onPurchasesUpdated. It reads application at build time, so that field must be set before
     * the first get().
     */
    public LazyValue<c_2> billingClient = new LazyValue<c_2>() {
        @Override
        public c_2 create() {
            c_2.b_2 builder = c_2.f(PayMethodImpl.this.application);

            builder.c(PayMethodImpl.this);
            builder.b();
            return builder.a();
        }
    };
    /**
     * Builds the l_2 request that querySkuDetailsInternal sends to i(...), from the given id list
     * and sku type string.
     */
    private l_2 getSkuDetailsParams(List<String> skuIds, String skuType) {
        l_2.a_2 builder = l_2.c();
        builder.b(skuIds);
        builder.c(skuType);
        return builder.a();
    }

    /**
     * Both branches attach the chosen sku details. Only when isUniqueBroadcast is true is the
     * SignatureHelper value of the uid also added through b(). For example, uid 42 becomes the
     * string "42", which is then passed to SignatureHelper.apply. productId and payload are not
     * put into these params; startPay stores the payload separately.
     */
    private e_2 getBillingFlowParams(String productId, String payload, long uid, boolean isUniqueBroadcast, k_2 skuDetails) {
        String signatureOfUid = SignatureHelper.apply(String.valueOf(uid));
        e_2 build;
        if (isUniqueBroadcast) {
            e_2.a_2 builder = e_2.e();
            builder.e(skuDetails);
            builder.b(signatureOfUid);
            build = builder.a();
        } else {
            e_2.a_2 builder = e_2.e();
            builder.e(skuDetails);
            build = builder.a();
        }
        return build;
    }

    /**
     * Builds the params the same way as getBillingFlowParams and is used for new subscriptions.
     * The uid signature is added only when isUniqueBroadcast is true.
     */
    private e_2 getPaySubscriptionBillingFlowParams(String productId, String payload, long uid, boolean isUniqueBroadcast, k_2 skuDetails) {
        String signatureOfUid = SignatureHelper.apply(String.valueOf(uid));
        e_2 build;
        if (isUniqueBroadcast) {
            e_2.a_2 builder = e_2.e();
            builder.e(skuDetails);
            builder.b(signatureOfUid);
            build = builder.a();
        } else {
            e_2.a_2 builder = e_2.e();
            builder.e(skuDetails);
            build = builder.a();
        }
        return build;
    }

    /**
     * Extends the subscription params with the old product id (an empty string is passed as c's
     * second argument) and with prorationMode via d(). The uid signature is added only when
     * isUniqueBroadcast is true.
     */
    private e_2 getUpdateSubscriptionBillingFlowParams(String productId, String oldProductId, String payload, long uid, int prorationMode, boolean isUniqueBroadcast, k_2 skuDetails) {
        String partnerId = SignatureHelper.apply(String.valueOf(uid));
        e_2 build;
        if (isUniqueBroadcast) {
            e_2.a_2 builder = e_2.e();
            builder.e(skuDetails);
            builder.c(oldProductId, "");
            builder.d(prorationMode);
            builder.b(partnerId);
            build = builder.a();
        } else {
            e_2.a_2 builder = e_2.e();
            builder.e(skuDetails);
            builder.c(oldProductId, "");
            builder.d(prorationMode);
            build = builder.a();
        }
        return build;
    }

    /**
     * Dispatches on the exact strings "inapp" and "subs"; any other type fails with code -1. The
     * return value is false on every path, so results reach the caller only through
     * purchaseResultData.
     */
    @Override
    public boolean queryHistoryPurchaseBySkuType(@NonNull Context context,
                                                 String skuType,
                                                 IResult<List<PurchaseInfo>> purchaseResultData) {
        if (skuType.equals("inapp")) {
            hasHangPayJobs(context, purchaseResultData);
        } else if (skuType.equals("subs")) {
            hasHangSubscribeJobs(context, purchaseResultData);
        } else {
            purchaseResultData.onFail(-1, "no support skutype", null);
        }
        return false;
    }


    /**
     * Returns true on every path, meaning only that the request was started. Whether purchases
     * were found arrives later through purchaseResultData, either right away or after the
     * connection callback.
     */
    @Override
    public boolean hasHangPayJobs(@Nullable Context context,
                                  @Nullable final IResult<List<PurchaseInfo>> purchaseResultData) {
        RevenueLog.info(TAG, "---hasHangPayJobs---");
        // Stored before isReady(), because isReady() may build the client and the builder reads
        // this field.
        this.application = context;
        if (!isReady()) {
            startConnection(new IBillingClientConnectCallback() {
                @Override
                public void onDisconnected() {
                    purchaseResultData.onFail(GPInAppBillingStatus.SERVICE_DISCONNECTED.getCode(),
                                              GPInAppBillingStatus.SERVICE_DISCONNECTED.getMessage(), null);
                }

                @Override
                public void onSetupFinished(int responseCode) {
                    // Only BILLING_UNAVAILABLE counts as a setup failure here. Any other setup
                    // code, including other errors, still goes on to the purchase query.
                    if (responseCode == GPInAppBillingStatus.BILLING_UNAVAILABLE.getCode()) {
                        purchaseResultData.onFail(responseCode, GPInAppBillingStatus.BILLING_UNAVAILABLE.getMessage(), null);
                    } else {
                        hasHangJobInternal(context, "inapp", purchaseResultData);
                    }
                }

                @Override
                public void onTimeOut() {
                    purchaseResultData.onFail(GPInAppBillingStatus.SERVICE_TIMEOUT.getCode(),
                                              GPInAppBillingStatus.SERVICE_TIMEOUT.getMessage(), null);
                }
            });
        } else {
            hasHangJobInternal(context, "inapp", purchaseResultData);
        }
        return true;
    }

    /**
     * Same connect-then-query flow as hasHangPayJobs, but it queries the "subs" type.
     */
    @Override
    public boolean hasHangSubscribeJobs(@Nullable Context context,
                                        @Nullable final IResult<List<PurchaseInfo>> purchaseResultData) {
        RevenueLog.info(TAG, "---hasHangSubscribeJobs---");
        this.application = context;
        if (!isReady()) {
            startConnection(new IBillingClientConnectCallback() {
                @Override
                public void onDisconnected() {
                    purchaseResultData.onFail(GPInAppBillingStatus.SERVICE_DISCONNECTED.getCode(),
                                              GPInAppBillingStatus.SERVICE_DISCONNECTED.getMessage(), null);
                }

                @Override
                public void onSetupFinished(int responseCode) {
                    if (responseCode == GPInAppBillingStatus.BILLING_UNAVAILABLE.getCode()) {
                        purchaseResultData.onFail(responseCode, GPInAppBillingStatus.BILLING_UNAVAILABLE.getMessage(), null);
                    } else {
                        hasHangJobInternal(context, "subs", purchaseResultData);
                    }
                }

                @Override
                public void onTimeOut() {
                    purchaseResultData.onFail(GPInAppBillingStatus.SERVICE_TIMEOUT.getCode(),
                                              GPInAppBillingStatus.SERVICE_TIMEOUT.getMessage(), null);
                }
            });
        } else {
            hasHangJobInternal(context, "subs", purchaseResultData);
        }
        return true;
    }

    /**
     * Converts the i_2.b_2 result. A c() of 0 with a null or empty b() list fails with
     * QUERY_RESULT_IS_EMPTY but still returns true. A c() of 0 with a non-empty list maps each i_2
     * to PurchaseInfo(b(), d()) in list order and calls onSuccess once. Any other c() is passed to
     * onFail as the code, and the method returns false.
     */
    private boolean onHasHangJobInternal(Context context, i_2.b_2 purchaseResult,
                                         IResult<List<PurchaseInfo>> purchaseResultData) {
        if (purchaseResult.c() == 0) {
            List<i_2> purchaselist = purchaseResult.b();
            if (purchaselist == null || purchaselist.size() == 0) {
                purchaseResultData.onFail(QUERY_RESULT_IS_EMPTY, " List size=0", null);
            } else {
                List<PurchaseInfo> resultList = new ArrayList<>();
                String data;
                String signature;
                for (i_2 purchase : purchaselist) {
                    data = purchase.b();
                    signature = purchase.d();
                    resultList.add(new PurchaseInfo(data, signature));
                }
                RevenueLog.info(TAG, "resultList size: " + resultList.size());
                purchaseResultData.onSuccess(resultList, null);
            }
            return true;
        } else {
            purchaseResultData.onFail(purchaseResult.c(), "query fail!", null);
            return false;
        }
    }

    /**
     * h(skuType) returns its result directly, so the query and the callback run on the caller's
     * thread, or on the connection callback's thread when reached through startConnection.
     */
    private boolean hasHangJobInternal(Context context, String skuType, final IResult<List<PurchaseInfo>> queryCallback) {
        i_2.b_2 result = billingClient.get().h(skuType);
        return onHasHangJobInternal(context, result, queryCallback);
    }

    /**
     * Looks up a past "inapp" purchase for one product id, connecting first if needed. Returns
     * true on every path; the match or the failure arrives through queryCallback.
     */
    @Override
    public boolean queryHistoryPurchaseByProductId(String productId,
                                                   IResult<PurchaseInfo> queryCallback) {
        if (!isReady()) {
            startConnection(new IBillingClientConnectCallback() {
                @Override
                public void onDisconnected() {
                    queryCallback.onFail(GPInAppBillingStatus.SERVICE_DISCONNECTED.getCode(),
                                         GPInAppBillingStatus.SERVICE_DISCONNECTED.getMessage(), null);
                }

                @Override
                public void onSetupFinished(int responseCode) {
                    if (responseCode == GPInAppBillingStatus.BILLING_UNAVAILABLE.getCode()) {
                        queryCallback.onFail(responseCode, GPInAppBillingStatus.BILLING_UNAVAILABLE.getMessage(), null);
                    } else {
                        queryHistoryPurchaseByProductIdInternal(productId, queryCallback);
                    }
                }

                @Override
                public void onTimeOut() {
                    queryCallback.onFail(GPInAppBillingStatus.SERVICE_TIMEOUT.getCode(),
                                         GPInAppBillingStatus.SERVICE_TIMEOUT.getMessage(), null);
                }
            });
        } else {
            queryHistoryPurchaseByProductIdInternal(productId, queryCallback);
        }
        return true;
    }

    /**
     * Scans the returned records and reports the first one whose d() equals productId, then
     * returns, so onSuccess is called at most once. If the code is non-zero, the list is null, or
     * nothing matches, onFail gets billingResult.b(). That code can be 0 when the query worked but
     * no record matched, for example when records exist for "a" and "b" and productId is "c".
     */
    private void queryHistoryPurchaseByProductIdInternal(final String productId,
                                                         final IResult<PurchaseInfo> queryCallback) {
        billingClient.get().g("inapp", (billingResult, purchaseHistoryRecordList) -> {
            if (billingResult.b() == 0 && purchaseHistoryRecordList != null) {

                for (j_2 record : purchaseHistoryRecordList) {
                    if (productId.equals(record.d())) {
                        queryCallback.onSuccess(new PurchaseInfo(record.a(), record.c()), null);
                        return;
                    }
                }
            }
            queryCallback.onFail(billingResult.b(), "query fail!", null);
        });
    }

    /**
     * Uses the same connection pattern as the other entry points, then runs
     * clearAllHangPayJobInternal, which consumes every "inapp" purchase that h returns.
     */
    @Override
    public void clearHangPayJob(Context context, int action,
                                final IResult<PurchaseInfo> queryCallback) {
        this.application = context;
        if (!isReady()) {
            startConnection(new IBillingClientConnectCallback() {
                @Override
                public void onDisconnected() {
                    queryCallback.onFail(GPInAppBillingStatus.SERVICE_DISCONNECTED.getCode(),
                                         GPInAppBillingStatus.SERVICE_DISCONNECTED.getMessage(), null);
                }

                @Override
                public void onSetupFinished(int responseCode) {
                    if (responseCode == GPInAppBillingStatus.BILLING_UNAVAILABLE.getCode()) {
                        queryCallback.onFail(responseCode, GPInAppBillingStatus.BILLING_UNAVAILABLE.getMessage(), null);
                    } else {
                        clearAllHangPayJobInternal(queryCallback);
                    }
                }

                @Override
                public void onTimeOut() {
                    queryCallback.onFail(GPInAppBillingStatus.SERVICE_TIMEOUT.getCode(),
                                         GPInAppBillingStatus.SERVICE_TIMEOUT.getMessage(), null);
                }
            });
        } else {
            clearAllHangPayJobInternal(queryCallback);
        }

    }

    /**
     * An empty or null list fails with -1. Otherwise one consume request is sent per purchase, and
     * each response calls onSuccess with that purchase whatever its response code. A caller with
     * three pending purchases therefore receives three onSuccess calls. An exception thrown inside
     * the loop is logged, and no callback is made for the purchases that remain.
     */
    private void clearAllHangPayJobInternal(IResult<PurchaseInfo> queryCallback) {
        i_2.b_2 results = billingClient.get().h("inapp");
        if (results.c() == 0) {
            List<i_2> purchaseList = results.b();
            if (purchaseList == null || purchaseList.isEmpty()) {
                queryCallback.onFail(-1, "no unConsume pay", null);
            } else {
                try {
                    for (i_2 purchase : purchaseList) {
                        // Rebuilt from b() and d() into a final local, so each lambda reports the
                        // purchase it consumed. Its c() supplies the token for the consume params.
                        final i_2 fPurchase = new i_2(purchase.b(), purchase.d());
                        g_2.a_2 builder = g_2.b();
                        builder.b(fPurchase.c());
                        g_2 consumeParams = builder.a();
                        billingClient.get().b(consumeParams, (billingResult, purchaseToken) -> {
                            RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                                                               "onConsumeResponse responseCode = %d,purchaseToken=%s",
                                                               billingResult.b(),
                                                               purchaseToken
                            ));
                            queryCallback.onSuccess(new PurchaseInfo(fPurchase.b(),
                                                                     fPurchase.d()), null);
                        });
                    }
                } catch (Exception exception) {
                    RevenueLog.error(TAG, "onPaySuccess errorMsg = " + exception.getMessage());
                }
            }
        } else {
            queryCallback.onFail(results.c(), "BillingResponse not ok", null);
        }
    }

    /**
     * Only acts while a flow is open and a callback exists. The runnable reads the payCallback
     * field when it fires, 15 s later, so it reports to whichever callback is current at that
     * time.
     */
    @Override
    public void appHasReturnToForeground() {
        RevenueLog.info(TAG, "appHasReturnToForegroud isPayStatus = " + isPayStatus);
        if (isPayStatus) {
            if (null == payCallback) {
                return;
            }
            final Runnable foregroundTimeout = new Runnable() {
                @Override
                public void run() {
                    RevenueLog.info(TAG, "appHasReturnToForegroud onFail = %d" + GPInAppBillingStatus.PAY_DIALOG_EXIT_WITHOUT_CALLBACK.code);
                    payCallback.onFail(GPInAppBillingStatus.PAY_DIALOG_EXIT_WITHOUT_CALLBACK.code, GPInAppBillingStatus.PAY_DIALOG_EXIT_WITHOUT_CALLBACK.message, null);
                }
            };
            ThreadPool.getDefault().getHandler().postDelay(foregroundTimeout, FOREGROUND_TIME_OUT);
        }
    }

    @Override
    public boolean isPayingStatus() {
        return isPayStatus;
    }

    /**
     * Writes the payload under "SP_KEY_PL_" + productId in the private "SP_NAME_TMP" preferences.
     * For productId "gold_100" the key is "SP_KEY_PL_gold_100". commit() writes synchronously, so
     * the entry is stored before e(activity, flowParams) launches the flow. A failed save is only
     * logged, and the launch still happens. The returned b() code is ignored by every caller
     * shown.
     */
    private int startPay(Activity activity, e_2 flowParams, String payload, String productId) {
        //在拉去GP支付dialog之前保存订单
        try {
            String key = "SP_KEY_PL_" + productId;
            SharedPreferences sharedPreferences = activity.getSharedPreferences("SP_NAME_TMP",
                                                                                Context.MODE_PRIVATE);
            //返回值不必关心
            sharedPreferences.edit().putString(key, payload).commit();
            RevenueLog.info(TAG, "savePay: (" + key + ")" + payload);

        } catch (Exception e) {
            RevenueLog.error(TAG, String.format(Locale.ENGLISH, "---startPay save error = %s",
                                                e.toString()));
            e.printStackTrace();
        }
        int responseCode = billingClient.get().e(activity, flowParams).b();
        // onPayStart and isPayStatus = true come after the launch call, so appHasReturnToForeground
        // only schedules its timeout once a flow has been launched.
        payCallback.onPayStart();
        isPayStatus = true;
        return responseCode;
    }

    /**
     * Queries "inapp" details for the single productId, then launches with the first result. A
     * non-zero query code ends the flow without any payCallback call. The method returns 0 right
     * away, before the asynchronous response arrives.
     */
    private int requestPayInternal(final Activity activity,
                                   final String productId, final String payload, final long uid,
                                   final boolean requestUniqueBroadcast) {

        List<String> skuList = new ArrayList<>();
        skuList.add(productId);

        l_2.a_2 builder = l_2.c();
        builder.b(skuList);
        builder.c("inapp");
        l_2 params = builder.a();

        billingClient.get().i(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull f_2 billingResult,
                                             @Nullable List<k_2> skuDetailsList) {
                if (billingResult.b() == 0) {
                    if (skuDetailsList.size() == 0) {
                        RevenueLog.error(TAG, String.format(Locale.ENGLISH, "onSkuDetailsResponse skuDetails is empty!!!"));
                        if (payCallback != null) {
                            payCallback.onFail(GPInAppBillingStatus.ERROR_PURCHASES_INFO_EMPTY.getCode(), GPInAppBillingStatus.ERROR_PURCHASES_INFO_EMPTY.getMessage(), null);
                        }
                        return;
                    }
                    // The query asked for one id, so index 0 is the requested product. needVerify
                    // from requestPay arrives here as requestUniqueBroadcast and decides whether
                    // the uid signature is attached.
                    e_2 flowParams =
                            getBillingFlowParams(productId, payload, uid, requestUniqueBroadcast, skuDetailsList.get(0));
                    startPay(activity, flowParams, payload, productId);
                }
            }
        });
        return 0;
    }

    /**
     * Checks c("subscriptions") first. A non-zero code is logged and returned without querying
     * details, and requestSubscription does not use that return value. If the check passes, it
     * queries "subs" details and launches with the first entry, just as requestPayInternal does.
     */
    private int requestPaySubscription(final Activity activity,
                                       final String productId, final String payload, final long uid,
                                       final boolean requestUniqueBroadcast) {
        f_2 billingResult = billingClient.get().c("subscriptions");
        int responseCode = billingResult.b();
        if (responseCode != 0) {
            RevenueLog.info(TAG, String.format(Locale.ENGLISH, "requestPaySubscription %s",
                                               billingResult.a()));
            return responseCode;
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        l_2.a_2 builder = l_2.c();
        builder.b(skuList);
        builder.c("subs");
        l_2 params = builder.a();

        billingClient.get().i(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull f_2 billingResult,
                                             @Nullable List<k_2> skuDetailsList) {
                if (billingResult.b() == 0) {
                    if (skuDetailsList.size() == 0) {
                        RevenueLog.error(TAG, String.format(Locale.ENGLISH, "onSkuDetailsResponse skuDetails is empty!!!"));
                        if (payCallback != null) {
                            payCallback.onFail(GPInAppBillingStatus.ERROR_PURCHASES_INFO_EMPTY.getCode(), GPInAppBillingStatus.ERROR_PURCHASES_INFO_EMPTY.getMessage(), null);
                        }
                        return;
                    }
                    e_2 flowParams =
                            getPaySubscriptionBillingFlowParams(productId, payload, uid,
                                                                requestUniqueBroadcast,
                                                                skuDetailsList.get(0));
                    startPay(activity, flowParams, payload, productId);
                }
            }
        });
        return 0;
    }

    /**
     * Runs the same support check and "subs" details query as requestPaySubscription. On a zero
     * query code it reads skuDetailsList.get(0) with no empty-list check and launches the upgrade
     * params. A non-zero query code ends the flow without a callback.
     */
    private int requestUpdateSubscription(final Activity activity,
                                          final String productId,
                                          final String oldProductId,
                                          final long uid,
                                          final int prorationMode,
                                          final String payload,
                                          final boolean requestUniqueBroadcast) {

        f_2 billingResult = billingClient.get().c("subscriptions");
        int responseCode = billingResult.b();
        if (responseCode != 0) {
            RevenueLog.info(TAG, String.format(Locale.ENGLISH, "requestUpdateSubscription %s",
                                               billingResult.a()));
            return responseCode;
        }

        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        l_2.a_2 builder = l_2.c();
        builder.b(skuList);
        builder.c("subs");
        l_2 params = builder.a();

        billingClient.get().i(params,
                              (detailsResult, skuDetailsList) -> {
                                  if (detailsResult.b() == 0) {
                                      e_2 flowParams = getUpdateSubscriptionBillingFlowParams(productId,
                                                                                              oldProductId,
                                                                                              payload,
                                                                                              uid, prorationMode,
                                                                                              requestUniqueBroadcast,
                                                                                              skuDetailsList.get(0));
                                      startPay(activity, flowParams, payload, productId);
                                  }
                              });
        return 0;
    }

    /**
     * All launched flows end here because the client was built with this listener. If no
     * payCallback is set, the update is ignored and isPayStatus is left unchanged. Only the first
     * purchase in the list is reported.
     */
    @Override
    public void onPurchasesUpdated(@NonNull f_2 billingResult, @Nullable List<i_2> list) {
        if (payCallback == null) {
            return;
        }
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        // Turns a null debug message into an empty string, so the log line never prints "null".
        if (TextUtils.isEmpty(debugMessage)) {
            debugMessage = "";
        }
        RevenueLog.warn(TAG, "onPurchasesUpdated responseCode = %d, debugMessage = %s, " +
                        "purchases = %s", responseCode, debugMessage,
                        (null == list ? "empty" : list.toString()));
        if (responseCode == 0) {
            this.isPayStatus = false;
            if (null != list && list.size() > 0) {
                // The data and signature are taken from the purchase first. The block below may
                // replace data with an enriched copy.
                PurchaseInfo payBean = new PurchaseInfo(list.get(0).b(), list.get(0).d());
                try {
                    // PayTokenCache derives a key from the purchase data and reads the stored
                    // order token. developerPayload and chOrderId are then taken from that token.
                    String uniqueKey = PayTokenCache.productIdOf(payBean.data);
                    String orderToken = PayTokenCache.readPayload(application, uniqueKey);

                    String finalDeveloperPayload = PayTokenCache.developerPayloadOf(orderToken);

                    // Adds "developerPayload" to the purchase JSON on every pass. "chOrderId" is
                    // added only when it is non-null and non-empty. For example, {"productId":"x"}
                    // becomes {"productId":"x","developerPayload":…} when chOrderId is empty.
                    JSONObject data = new JSONObject(payBean.data);
                    data.put("developerPayload", finalDeveloperPayload);
                    String chOrderId = PayTokenCache.chOrderIdOf(orderToken);
                    if (null != chOrderId && !chOrderId.isEmpty()) {
                        data.put("chOrderId", chOrderId);
                    }
                    String finalData = data.toString();
                    // Only the data string changes; the signature still comes from the original
                    // purchase.
                    payBean = new PurchaseInfo(finalData, list.get(0).d());
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }

                // Stores the reported PurchaseInfo under the purchase's a() value before
                // payCallback is told.
                PayTokenCache.keepPurchase(application, list.get(0).a(), payBean);
                RevenueLog.info(TAG, String.format(Locale.ENGLISH, "onPurchasesUpdate -- PurchaseInfo：data =%s , sign =%s", payBean.data, payBean.signature));
                payCallback.onSuccess(payBean, null);
            } else {
                payCallback.onFail(GPInAppBillingStatus.ERROR_PURCHASES_INFO_EMPTY.getCode(), GPInAppBillingStatus.ERROR_PURCHASES_INFO_EMPTY.getMessage(), null);
            }
        } else {
            this.isPayStatus = false;
            // A non-zero code is mapped through GPInAppBillingStatus.valueOf, and the code and
            // message from that mapping are passed to payCallback, not the raw values.
            GPInAppBillingStatus status = GPInAppBillingStatus.valueOf(responseCode);
            payCallback.onFail(status.getCode(), status.getMessage(), null);
        }
    }


    /**
     * Calling get() here builds the client on first use, which is why entry points set application
     * before calling this.
     */
    private boolean isReady() {
        return billingClient.get().d();
    }

    /**
     * Queries the sku details of the given product ids.
     *
     * @param skuIds            the product ids to query
     * @param skuType           SkuType in GP:inapp or subs
     * @param querySkuStatisCbk receives the sku details or the failure
     */
    @Override
    public boolean querySkuDetails(Context context, List<String> skuIds, String skuType, final IResult<List<SkuDetailInfo>> querySkuStatisCbk) {
        // A null callback returns false without connecting. Every other path also returns false,
        // and results arrive only through the callback.
        if (querySkuStatisCbk == null) {
            return false;
        }
        this.application = context;
        if (!isReady()) {
            startConnection(new IBillingClientConnectCallback() {
                @Override
                public void onDisconnected() {
                    querySkuStatisCbk.onFail(GPInAppBillingStatus.SERVICE_DISCONNECTED.getCode(),
                                             GPInAppBillingStatus.SERVICE_DISCONNECTED.getMessage(), null);
                }

                @Override
                public void onSetupFinished(int responseCode) {
                    if (responseCode == GPInAppBillingStatus.BILLING_UNAVAILABLE.getCode()) {
                        querySkuStatisCbk.onFail(responseCode, GPInAppBillingStatus.BILLING_UNAVAILABLE.getMessage(), null);
                    } else {
                        querySkuDetailsInternal(skuIds, skuType, querySkuStatisCbk);
                    }
                }

                @Override
                public void onTimeOut() {
                    querySkuStatisCbk.onFail(GPInAppBillingStatus.SERVICE_TIMEOUT.getCode(),
                                             GPInAppBillingStatus.SERVICE_TIMEOUT.getMessage(), null);
                }
            });
        } else {
            querySkuDetailsInternal(skuIds, skuType, querySkuStatisCbk);
        }
        return false;
    }

    /**
     * Null entries in the response are skipped. A zero code with a non-null list therefore always
     * reports onSuccess, even when the resulting list is empty. A non-zero code or a null list
     * reports onFail with the code.
     */
    private void querySkuDetailsInternal(List<String> skuIds, String skuType, final IResult<List<SkuDetailInfo>> querySkuStatisCbk) {
        l_2 params = getSkuDetailsParams(skuIds, skuType);
        final List<SkuDetailInfo> skuDetailsInfos = new ArrayList<>();
        billingClient.get().i(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull f_2 billingResult,
                                             @Nullable List<k_2> skuDetailsList) {
                if (billingResult.b() == 0 && skuDetailsList != null) {
                    for (k_2 skuDetails : skuDetailsList) {
                        if (skuDetails != null) {
                            SkuDetailInfo skuDetailInfo =
                                    new SkuDetailInfo();
                            skuDetailInfo.description = skuDetails.a();
                            skuDetailInfo.freeTrialPeriod = skuDetails.b();
                            skuDetailInfo.introductoryPrice = skuDetails.c();
                            skuDetailInfo.introductoryPriceAmountMicros = skuDetails.d();
                            skuDetailInfo.introductoryPriceCycles = skuDetails.e();
                            skuDetailInfo.price = skuDetails.f();
                            skuDetailInfo.priceAmountMicros = skuDetails.g();
                            skuDetailInfo.priceCurrencyCode = skuDetails.h();
                            skuDetailInfo.priceCurrencyCode = skuDetails.h();
                            skuDetailInfo.sku = skuDetails.i();
                            skuDetailInfo.subscriptionPeriod = skuDetails.j();
                            skuDetailInfo.title = skuDetails.k();
                            skuDetailInfo.type = skuDetails.l();
                            skuDetailsInfos.add(skuDetailInfo);
                        }
                    }
                    querySkuStatisCbk.onSuccess(skuDetailsInfos, null);
                } else {
                    querySkuStatisCbk.onFail(billingResult.b(), "querySkuDetails fail!", null);
                }
            }
        });
    }

    /**
     * Records requestTime, payCallback and the Application before connecting. Each connection
     * failure builds a PAY_FAIL PayCallBackBean carrying productId, requestTime and payload, then
     * calls onFail followed by onPayStatus in that order. needVerify is forwarded as the flag that
     * decides whether the uid signature goes into the flow params.
     */
    @Override
    public void requestPay(final Activity activity, final long uid, final String productId,
                           final String payload, final boolean needVerify,
                           final IPayCallback<PurchaseInfo> payCallback) {
        if (payCallback == null) {
            return;
        }
        this.requestTime = System.currentTimeMillis();
        this.payCallback = payCallback;
        this.application = activity.getApplication();
        RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                                           "---requestPay uid = %d,productId = %s, payload = %s " +
                                                   ",requestTime = %s ---", uid, productId, payload, requestTime));
        if (!isReady()) {
            startConnection(new IBillingClientConnectCallback() {
                @Override
                public void onDisconnected() {
                    PayCallBackBean payCallBackBean =
                            new PayCallBackBean(null, productId, null,
                                                requestTime, null, payload, null, null, PurchaseStatus.PAY_FAIL);
                    payCallback.onFail(GPInAppBillingStatus.SERVICE_DISCONNECTED.getCode(),
                                       GPInAppBillingStatus.SERVICE_DISCONNECTED.getMessage(), payCallBackBean);
                    payCallback.onPayStatus(PurchaseStatus.PAY_FAIL, payCallBackBean);
                }

                @Override
                public void onSetupFinished(int responseCode) {
                    if (responseCode == GPInAppBillingStatus.BILLING_UNAVAILABLE.getCode()) {
                        PayCallBackBean payCallBackBean =
                                new PayCallBackBean(null, productId, null,
                                                    requestTime, null, payload, null, null, PurchaseStatus.PAY_FAIL);
                        payCallback.onFail(responseCode, GPInAppBillingStatus.BILLING_UNAVAILABLE.getMessage(), payCallBackBean);
                        payCallback.onPayStatus(PurchaseStatus.PAY_FAIL, payCallBackBean);
                    } else {
                        requestPayInternal(activity, productId, payload, uid, needVerify);
                    }
                }

                @Override
                public void onTimeOut() {
                    PayCallBackBean payCallBackBean =
                            new PayCallBackBean(null, productId, null,
                                                requestTime, null, payload, null, null, PurchaseStatus.PAY_FAIL);
                    payCallback.onFail(GPInAppBillingStatus.SERVICE_TIMEOUT.getCode(),
                                       GPInAppBillingStatus.SERVICE_TIMEOUT.getMessage(), payCallBackBean);
                    payCallback.onPayStatus(PurchaseStatus.PAY_FAIL, payCallBackBean);
                }
            });
        } else {
            requestPayInternal(activity, productId, payload, uid, needVerify);
        }
    }

    /**
     * Forwards payInfo.productId, and passes selfOrderId as the payload that startPay stores and
     * onPurchasesUpdated later looks up.
     */
    @Override
    public void requestPay(Activity activity, long uid, ProductInfo payInfo, String selfOrderId,
                           boolean needVerify, IPayCallback<PurchaseInfo> payCallback) {
        requestPay(activity, uid, payInfo.productId, selfOrderId, needVerify, payCallback);
    }

    /**
     * Sends the token straight to a(...) without checking isReady or connecting. The response code
     * b() and message a() are passed to acknowledgeCallback unchanged.
     */
    @Override
    public void acknowledgePurchase(String purchaseToken, IAcknowledgeCallback acknowledgeCallback) {
        b_2.a_2 builder = b_2.b();
        builder.b(purchaseToken);
        b_2 params = builder.a();
        billingClient.get().a(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull f_2 billingResult) {
                acknowledgeCallback.onAcknowledgeResult(billingResult.b(), billingResult.a());
            }
        });
    }
    /**
     * The timeout is posted when GpConnectTaskInfo is constructed, before j(...) starts
     * connecting, so it covers the whole attempt. Each listener callback removes the timeout
     * first. If 60 s pass before either one, onTimeOut runs, and a later listener call still
     * reaches the same callback.
     */
    private void startConnection(final IBillingClientConnectCallback callback) {
        final GpConnectTaskInfo taskInfo = new GpConnectTaskInfo(callback);
        billingClient.get().j(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                taskInfo.cancelTimeout();
                callback.onDisconnected();
            }

            @Override
            public void onBillingSetupFinished(@NonNull f_2 billingResult) {
                taskInfo.cancelTimeout();
                callback.onSetupFinished(billingResult.b());
            }
        });
    }

    /**
     * Unlike requestPay, it stores the Activity itself as application and records no requestTime.
     * Connection failures call onFail with a null bean and no onPayStatus.
     */
    @Override
    public void requestSubscription(Activity activity, long uid, String productId, String payload, boolean requestUniqueBroadcast, IPayCallback<PurchaseInfo> payCallback) {
        if (payCallback == null) {
            return;
        }
        this.payCallback = payCallback;
        this.application = activity;
        RevenueLog.info(TAG, String.format(Locale.ENGLISH, "---requestSubscription uid = %d," +
                "productId = %s, payload = %s---", uid, productId, payload));
        if (!isReady()) {
            startConnection(new IBillingClientConnectCallback() {
                @Override
                public void onDisconnected() {
                    payCallback.onFail(GPInAppBillingStatus.SERVICE_DISCONNECTED.getCode(),
                                       GPInAppBillingStatus.SERVICE_DISCONNECTED.getMessage(), null);
                }

                @Override
                public void onSetupFinished(int responseCode) {
                    if (responseCode == GPInAppBillingStatus.BILLING_UNAVAILABLE.getCode()) {
                        payCallback.onFail(responseCode, GPInAppBillingStatus.BILLING_UNAVAILABLE.getMessage(), null);
                    } else {
                        requestPaySubscription(activity, productId, payload, uid, requestUniqueBroadcast);
                    }
                }

                @Override
                public void onTimeOut() {
                    payCallback.onFail(GPInAppBillingStatus.SERVICE_TIMEOUT.getCode(), GPInAppBillingStatus.SERVICE_TIMEOUT.getMessage(), null);
                }
            });
        } else {
            requestPaySubscription(activity, productId, payload, uid, requestUniqueBroadcast);
        }
    }

    /**
     * The arguments are reordered on the way down: newProduct becomes the productId that is
     * queried and bought, and oldProduct becomes the id being replaced. updateReplaceMode is
     * passed as prorationMode.
     */
    @Override
    public void updateSubscription(Activity activity, long uid, String oldProduct, String newProduct, int updateReplaceMode, String payload, boolean requestUniqueBroadcast, IPayCallback<PurchaseInfo> payCallback) {
        if (payCallback == null) {
            return;
        }
        this.payCallback = payCallback;
        this.application = activity;
        RevenueLog.info(TAG, String.format(Locale.ENGLISH, "---updateSubscription uid = %d," +
                                                   "oldProductId = %s, newProductId = " +
                                                   "%s,prorationMode = %d," +
                                                   "payload = %s---",
                                           uid, oldProduct, newProduct, updateReplaceMode, payload
        ));
        if (!isReady()) {
            startConnection(new IBillingClientConnectCallback() {
                @Override
                public void onDisconnected() {
                    payCallback.onFail(GPInAppBillingStatus.SERVICE_DISCONNECTED.getCode(), GPInAppBillingStatus.SERVICE_DISCONNECTED.getMessage(), null);
                }

                @Override
                public void onSetupFinished(int responseCode) {
                    if (responseCode == GPInAppBillingStatus.BILLING_UNAVAILABLE.getCode()) {
                        payCallback.onFail(responseCode, GPInAppBillingStatus.BILLING_UNAVAILABLE.getMessage(), null);
                    } else {
                        requestUpdateSubscription(activity, newProduct, oldProduct, uid, updateReplaceMode, payload, requestUniqueBroadcast);
                    }
                }

                @Override
                public void onTimeOut() {
                    payCallback.onFail(GPInAppBillingStatus.SERVICE_TIMEOUT.getCode(), GPInAppBillingStatus.SERVICE_TIMEOUT.getMessage(), null);
                }
            });
        } else {
            requestUpdateSubscription(activity, newProduct, oldProduct, uid, updateReplaceMode, payload, requestUniqueBroadcast);
        }
    }

    /**
     * Stores the application context only when context is non-null. The payload is handed to
     * PayTokenCache.keepPayload before any connection check, so it is kept even if the consume
     * later fails. Returns true on every path.
     */
    @Override
    public boolean doHangJob(Context context, String payload,
                             @NonNull final PurchaseInfo purchaseInfo,
                             final IResult<String> queryCallback) {
        if (context != null) {
            this.application = context.getApplicationContext();
        }
        PayTokenCache.keepPayload(context, payload);
        if (!isReady()) {
            startConnection(new IBillingClientConnectCallback() {
                @Override
                public void onDisconnected() {
                    queryCallback.onFail(GPInAppBillingStatus.SERVICE_DISCONNECTED.getCode(),
                                         GPInAppBillingStatus.SERVICE_DISCONNECTED.getMessage(), null);
                }

                @Override
                public void onSetupFinished(int responseCode) {
                    if (responseCode == GPInAppBillingStatus.BILLING_UNAVAILABLE.getCode()) {
                        queryCallback.onFail(responseCode, GPInAppBillingStatus.BILLING_UNAVAILABLE.getMessage(), null);
                    } else {
                        doHangJobInternal(purchaseInfo, queryCallback);
                    }
                }

                @Override
                public void onTimeOut() {
                    queryCallback.onFail(GPInAppBillingStatus.SERVICE_TIMEOUT.getCode(), GPInAppBillingStatus.SERVICE_TIMEOUT.getMessage(), null);
                }
            });
        } else {
            doHangJobInternal(purchaseInfo, queryCallback);
        }
        return true;
    }

    @Override
    public boolean isSupported(Context context) {
        // Only ConnectionResult.SUCCESS counts as supported. Any other Play services status
        // returns false.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return code == ConnectionResult.SUCCESS;
    }

    /**
     * Rebuilds an i_2 from the stored data and signature and consumes it using its c() token. On a
     * zero code the callback receives the purchaseToken; otherwise it receives the code with
     * "consume fail". A null queryCallback is tolerated on both paths. An exception while building
     * or sending the request is reported as -1.
     */
    private void doHangJobInternal(final PurchaseInfo purchaseInfo,
                                   final IResult<String> queryCallback) {
        try {
            final i_2 purchase =
                    new i_2(purchaseInfo.data, purchaseInfo.signature);
            g_2.a_2 builder = g_2.b();
            builder.b(purchase.c());
            g_2 consumeParams = builder.a();
            billingClient.get().b(consumeParams, (billingResult, purchaseToken) -> {
                        RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                                                           "onConsumeResponse responseCode = %d," +
                                                                   "purchaseToken=%s",
                                                           billingResult.b(),
                                                           purchaseToken
                        ));
                        if (queryCallback != null) {
                            if (billingResult.b() == 0) {
                                RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                                                                   "onConsumeResponse---onSuccess responseCode = %d," +
                                                                           " purchaseToken=%s",
                                                                   billingResult.b(),
                                                                   purchaseToken
                                ));
                                queryCallback.onSuccess(purchaseToken, null);
                            } else {
                                RevenueLog.error(TAG, String.format(Locale.ENGLISH,
                                                                    "onConsumeResponse---onFail responseCode = %d," +
                                                                            " purchaseToken=%s",
                                                                    billingResult.b(),
                                                                    purchaseToken
                                ));
                                queryCallback.onFail(billingResult.b(), "consume fail", null);
                            }
                        }
                    });
        } catch (Exception exception) {
            RevenueLog.error(TAG, "onPaySuccess errorMsg = " + exception.getMessage());
            if (queryCallback != null) {
                queryCallback.onFail(-1, "consume fail! Exception:" + exception.getMessage(), null);
            }
        }
    }

    /**
     * Ties one connection attempt to its timeout. The callback field is assigned in the
     * constructor before postDelay, so timeoutTask always finds it set when it runs.
     */
    public static class GpConnectTaskInfo {
        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                callback.onTimeOut();
            }
        };

        /**
         * Removes the pending timeout. It has no effect once timeoutTask has already run.
         */
        public void cancelTimeout() {
            ThreadPool.getDefault().getHandler().removeCallback(timeoutTask);
        }

        public IBillingClientConnectCallback callback;

        public GpConnectTaskInfo(IBillingClientConnectCallback callback) {
            this.callback = callback;
            // Posted on ThreadPool's default handler after CONNECT_TIME_OUT, so onTimeOut runs on
            // that handler's thread unless cancelTimeout runs first.
            ThreadPool.getDefault().getHandler().postDelay(timeoutTask, CONNECT_TIME_OUT);
        }
    }

}
