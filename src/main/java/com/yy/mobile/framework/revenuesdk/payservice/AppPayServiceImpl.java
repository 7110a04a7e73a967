/*
 * Turns payment and account calls into numbered revenue-service requests and sends each parsed
 * response, by command number, back to the caller's IResult on the main thread. A purchase runs
 * from doOrderRequest through a server order (command 1022) to dealOnOrderInter. That step starts
 * the platform payment through an IPayMethod from PayMethodFactory, wrapped in PayCallbackProxy. A
 * GOOGLE_PLAY payment is then reported with command 1045, and onReportPurchase consumes it.
 * Request params carry the callback, context and timing as the request's ext param, and
 * GOOGLE_PLAY progress is saved through PurchaseStatusImpl so that the hang-job and local-cache
 * methods can re-report purchases left unconsumed.
 */
package com.yy.mobile.framework.revenuesdk.payservice;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import revenue.sdk.internal.framework.core.base.data.BroadcastData;
import revenue.sdk.internal.framework.core.base.data.RevenueResponse;
import revenue.sdk.internal.framework.core.base.data.UnicastData;
import revenue.sdk.internal.framework.core.base.log.CloudLog;
import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.internal.framework.core.base.report.HiidoReport;
import revenue.sdk.internal.framework.core.base.router.RouterResolver;
import revenue.sdk.internal.framework.core.base.util.PageIdGenerator;
import revenue.sdk.internal.framework.core.base.util.TraceIdGenerator;
import revenue.sdk.internal.framework.core.service.reporter.PayReporterImpl;
import revenue.sdk.internal.framework.core.service.revenue.RevenueServiceImpl;
import revenue.sdk.internal.framework.core.service.revenue.response.ProductListResponse;

import com.platform.riskcontrol.sdk.core.IVerifyResult;
import com.platform.riskcontrol.sdk.core.RiskImpl;
import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.IToken;
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean;
import com.yy.mobile.framework.revenuesdk.baseapi.ProtocolType;
import com.yy.mobile.framework.revenuesdk.baseapi.PurchaseStatus;
import com.yy.mobile.framework.revenuesdk.baseapi.data.IRevenueDataReceiver;
import com.yy.mobile.framework.revenuesdk.baseapi.data.IRevenueDataSender;
import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter;
import com.yy.mobile.framework.revenuesdk.baseapi.router.RouterInfo;
import com.yy.mobile.framework.revenuesdk.baseapi.utils.ThreadPool;
import com.yy.mobile.framework.revenuesdk.payapi.IAcknowledgeCallback;
import com.yy.mobile.framework.revenuesdk.payapi.IAppPayService;
import com.yy.mobile.framework.revenuesdk.payapi.IAppPayServiceListener;
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback;
import com.yy.mobile.framework.revenuesdk.payapi.PayType;
import com.yy.mobile.framework.revenuesdk.payapi.PurchaseStatusImpl;
import com.yy.mobile.framework.revenuesdk.payapi.bean.AccountDelayMessage;
import com.yy.mobile.framework.revenuesdk.payapi.bean.ConsumeConfirmMessage;
import com.yy.mobile.framework.revenuesdk.payapi.bean.CurrencyChargeMessage;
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
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ReportPurchaseResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.RevenueRecordResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.UserCouponStoreResult;
import com.yy.mobile.framework.revenuesdk.payapi.payservice.IPayMethod;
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
import com.yy.mobile.framework.revenuesdk.payapi.request.RequestParams;
import com.yy.mobile.framework.revenuesdk.payservice.revenueservice.IRevenueService;
import com.yy.mobile.framework.revenuesdk.payservice.revenueservice.request.IRequest;
import com.yy.mobile.framework.revenuesdk.payservice.revenueservice.response.IResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object fills three roles: the public IAppPayService, the IRevenueDataReceiver that hands raw
 * network data to revenueService, and the IRevenueServiceListener whose onRevenueResponse and
 * onRequestError take parsed results and errors. The constructor passes this instance to
 * RevenueServiceImpl in the listener slot. Per-app settings, the reporter, the page id and the
 * listener list live in its public fields.
 */
public class AppPayServiceImpl implements IAppPayService, IRevenueDataReceiver, IRevenueService.IRevenueServiceListener {
    public static final String TAG = "AppPayServiceImpl";

    /**
     * Passed to RevenueServiceImpl at construction and copied into every params object that
     * getReportRequestParams builds.
     */
    public int appId;
    public int mUsedChannel;
    public RevenueServiceImpl revenueService;
    public String mCountryCode = "";

    /**
     * Fallback report names for when RouterResolver has no RouterInfo for a command.
     * PayCallbackProxy and the consume callbacks in onReportPurchase always use these two values.
     */
    public String mDefaultServiceName = "";//日志服务的名
    public String mDefaultFunctionName = "";//日志的接口名

    /**
     * Receives the three kinds of pushed server message that onRevenueResponse broadcasts.
     * addPayListener skips null and entries already present by equals, removePayListener removes
     * the first entry identical to its argument, and the broadcast loops walk the list on the main
     * thread.
     */
    public List<IAppPayServiceListener> listeners = new ArrayList<>();

    /**
     * Can be null until a reporter is given, so most report sites check it first;
     * registerPayReporter replaces the one the constructor built.
     */
    public IPayReporter iPayReporter;//支付统计
    /**
     * Empty until reportPayEntrancePage generates an id; after that it is copied into order,
     * report, product-list and PayCallbackProxy records, so every event after one entrance page
     * shares that page id.
     */
    public String mPageId = "";
    public boolean mIsOpenRisk = false;
    public String mClientVer = "";
    /**
     * Channel and method of the PayType given to the latest doOrderRequest; each new order
     * overwrites both.
     */
    public String payChannel = "";
    public String payMeth = "";

    /**
     * Leaves revenueService and iPayReporter null, so the request methods work only after the full
     * constructor or after these fields are set by other means.
     */
    public AppPayServiceImpl() {

    }

    /**
     * Builds the RevenueServiceImpl with this object as its listener and a PayReporterImpl around
     * the given IReporter. The reporter receives the country code given here, so a later
     * setCountryCode changes only mCountryCode and not what the reporter already holds.
     */
    public AppPayServiceImpl(int appId, int usedChannel, String countryCode, String clientVer,
            String defaultServiceName, String defaultFunctionName, boolean showLog, boolean isOpenRisk
            , IRevenueDataSender revenueDataSender, IReporter reporter) {
        this.appId = appId;
        this.mUsedChannel = usedChannel;
        this.mCountryCode = countryCode;
        this.mClientVer = clientVer;
        this.mDefaultServiceName = defaultServiceName;
        this.mDefaultFunctionName = defaultFunctionName;
        this.revenueService = new RevenueServiceImpl(appId, revenueDataSender,
                this, showLog);
        this.iPayReporter = new PayReporterImpl(reporter, mClientVer, countryCode);
        this.mIsOpenRisk = isOpenRisk;
    }

    /**
     * 查询对应的产品列表
     */
    @Override
    public void queryProductList(@NonNull QueryCurrencyReqParams params,
                                 IResult<ProductListResult> callback) {
        // Both params and callback must be non-null; otherwise the call returns without calling
        // anything, even when only params is missing.
        if (!checkNotNull(params, callback)) {
            return;
        }
        // The callback travels inside the params: the same object becomes the request's ext param,
        // and onQueryProductList casts it back to reach the caller. The request time is the start
        // of the delay in doQueryProductListHiidoCommon, and the trace id ends up in queryTraceId.
        params.setCallback(callback);
        params.setRequestTime(System.currentTimeMillis());
        params.setTraceid(TraceIdGenerator.generate());

        // 1021 is the command that onRevenueResponse routes to onQueryProductList.
        IRequest request = revenueService.obtainRequest(1021, params);
        request.setExtParam(params);
        revenueService.sendRequest(request);
    }

    /**
     * 查询对应的产品Channel列表
     */
    @Override
    public void queryProductListChannels(@NonNull QueryCurrencyChannelsReqParams params,
                                         IResult<ProductListResult> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        params.setCallback(callback);
        params.setRequestTime(System.currentTimeMillis());
        params.setTraceid(TraceIdGenerator.generate());

        // 1060 routes back to onQueryProductListChannels, which reports with the same event ids,
        // -5 and -4, as the plain list query.
        IRequest request = revenueService.obtainRequest(1060, params);
        request.setExtParam(params);
        revenueService.sendRequest(request);
    }

    /**
     * 下单请求
     */
    @Override
    public void orderWithProductInfo(@NonNull Activity activity,
                                     @NonNull ChargeCurrencyReqParams params, @NonNull ProductInfo product,
                                     @NonNull PayType type, IPayCallback<PayOrderResult> callback) {
        // Same as the longer overload with retryCount, intervalMs and timeOutMs all set to 0.
        orderWithProductInfo(activity, params, product, type, 0, 0, 0, callback);
    }

    /**
     * 下单请求
     */
    @Override
    public void orderWithProductInfo(@NonNull Activity activity,
                                     @NonNull ChargeCurrencyReqParams params, @NonNull ProductInfo product,
                                     @NonNull PayType type, int retryCount, int intervalMs, int timeOutMs, IPayCallback<PayOrderResult> callback

    ) {
        // Unlike payWithProductInfo, this path does not look for unconsumed purchases first and
        // goes straight to the server order.
        doOrderRequest(activity, params, product, type, retryCount, intervalMs, timeOutMs, callback);
    }


    /**
     * Shared order step for orderWithProductInfo and payWithProductInfo. It fills the caller's
     * params, makes a clone with retry settings and PayType, reports ORDER_START and sends command
     * 1022 with the caller's object as body and the clone as ext param. The response arrives at
     * onOrderProduct, which works only with the clone, so anything the later stages read must be
     * set on it.
     */
    private void doOrderRequest(@NonNull Activity activity,
                                @NonNull ChargeCurrencyReqParams reqParamRecored, @NonNull ProductInfo product,
                                @NonNull PayType type, int retryCount, int intervalMs, int timeOutMs, IPayCallback callback

    ) {
        RevenueLog.info(TAG, "---doOrderRequest---");
        // Only params and callback are checked here; a failed check ends the call with no callback
        // at all.
        if (!checkNotNull(reqParamRecored, callback)) {
            return;
        }

        long requestTime = System.currentTimeMillis();
        // An unsupported pay type fails at once with NOT_SUPPORT and an ORDER_FAIL bean that has
        // only the product id and time; no ORDER_START is reported and no request is sent.
        if (!isSupported(activity, type)) {
            PayCallBackBean payCallBackBean = new PayCallBackBean(null, product.productId, null, requestTime, null, null, null, null
                    , PurchaseStatus.ORDER_FAIL);
            callback.onFail(IPayMethod.Status.NOT_SUPPORT.getCode(), IPayMethod.Status.NOT_SUPPORT.getMessage(), payCallBackBean);
            return;
        }
        // The caller's object receives context, callback, channel, method, amount, product and cid
        // as well, so the body of command 1022 holds the same product, channel and method as the
        // clone.
        reqParamRecored.setContext(activity);
        reqParamRecored.setCallback(callback);
        reqParamRecored.setPayChannel(type.getChannel());
        reqParamRecored.setPayMethod(type.getMethod());
        reqParamRecored.setSrcAmount(product.srcAmount);
        reqParamRecored.setProductId(product.productId);
        reqParamRecored.setCid(product.cid);
        //确保跟踪ID添加
        reqParamRecored.setTraceid(TraceIdGenerator.generate());
        payChannel = type.getChannel();
        payMeth = type.getMethod();
        //下单成功后续都用克隆对象
        ChargeCurrencyReqParams reqParams = ChargeCurrencyReqParams.Companion.clone(reqParamRecored);
        // The clone repeats the product fields and also gets the retry values and the PayType,
        // which are set only on it here. dealOnOrderInter and the private requestPay later branch
        // on the clone's getPayType, so that value decides PAYTM_PAY handling and the subscription
        // branches.
        reqParams.setPayChannel(type.getChannel());
        reqParams.setPayMethod(type.getMethod());
        reqParams.setSrcAmount(product.srcAmount);
        reqParams.setProductId(product.productId);
        reqParams.setCid(product.cid);
        reqParams.setRetryCount(retryCount);
        reqParams.setIntervalMs(intervalMs);
        reqParams.setTimeOutMs(timeOutMs);
        reqParams.setPayType(type);
        reqParams.setProductId(reqParamRecored.getProductId());
        reqParams.setFrom(reqParamRecored.getFrom());
        reqParams.setSubscriptionType(reqParamRecored.getSubscriptionType());//是否订阅
        reqParams.setOldProductId(reqParamRecored.getOldProductId());//原产品ID
        reqParams.setProrationMode(reqParamRecored.getProrationMode());//切换订阅billingperiod
        reqParams.setReturnUrl(reqParamRecored.getReturnUrl());
        reqParams.setExpand(reqParamRecored.getExpand());
        // One timestamp, taken before the support check, becomes the ORDER_START bean's time and
        // the start of the delay that onOrderProduct measures, and it stays with the clone if the
        // order is re-sent after risk verification.
        reqParams.setRequestTime(requestTime);
        reqParams.setTokenCallback(reqParamRecored.getTokenCallback());
        reqParams.setTraceid(reqParamRecored.getTraceid());
        reqParams.setFrom(reqParamRecored.getFrom());

        IToken tokenCallback = reqParamRecored.getTokenCallback();
        String tempToken = reqParams.getToken();
        // onUpdateToken is asked once per order. A non-null value replaces the token of both the
        // clone and the original, which is the request's body; null keeps the token already set.
        if (tokenCallback != null) {
            String newToken = tokenCallback.onUpdateToken();
            if (newToken != null) {
                //Token是业务层进行管理的
                tempToken = newToken;
                reqParams.setToken(tempToken);
                reqParamRecored.setToken(tempToken);
                RevenueLog.info(TAG, "doOrderRequest---newToken updated");
            }
        }

        reqParams.setCid(reqParamRecored.getCid());
        if (type == PayType.GOOGLE_PLAY && reqParamRecored.getSubscriptionType() != 0) {
            int channel = reqParamRecored.getUsedChannel();
            reqParamRecored.setUsedChannel(channel);
            reqParams.setUsedChannel(channel);

        }
        reqParams.setCurrencyType(reqParamRecored.getCurrencyType());


        reqParams.setCurrencyType(reqParamRecored.getCurrencyType());

        RevenueLog.info(TAG, "doOrderRequest---reqParams:" + reqParams.getPayType() + " " + reqParams.getSubscriptionType()
                + " " + reqParams.getCid() +
                "requestTime:" + requestTime
                + "--uid:" + reqParams.getUid()
                + "--productId:" + reqParams.getProductId());
        //支付下单开始的回调
        PayCallBackBean payCallBackBean = new PayCallBackBean(null, reqParams.getProductId(), null, reqParams.getRequestTime(), null, null, null, null
                , PurchaseStatus.ORDER_START);
        // ORDER_START reaches the caller on the calling thread, before the request is sent, so it
        // comes before any status that the response can produce.
        callback.onPayStatus(PurchaseStatus.ORDER_START, payCallBackBean);

        // Body and ext param differ on purpose: obtainRequest gets the caller's object,
        // setExtParam the clone, and response handlers read only getExtParam.
        IRequest request = revenueService.obtainRequest(1022, reqParamRecored);
        request.setExtParam(reqParams);
        revenueService.sendRequest(request);
        //数据打点
        HiidoReport.ReportInfo reportInfo = new HiidoReport.ReportInfo();
        reportInfo.from = reqParamRecored.getFrom();
        reportInfo.uid = reqParamRecored.getUid();
        reportInfo.traceId = reqParamRecored.getTraceid();
        reportInfo.pageId = mPageId;
        // Report names come from the router entry for the clone's command, else the constructor
        // defaults. activity must be non-null at this point because its application context is
        // used for the lookup.
        RouterInfo routerInfo = RouterResolver.getRouterInfo(activity.getApplicationContext(), reqParams.getCmd());
        if (null == routerInfo) {
            reportInfo.serviceName = mDefaultServiceName;
            reportInfo.functionName = mDefaultFunctionName;
        } else {
            reportInfo.serviceName = routerInfo.serviceName;
            reportInfo.functionName = routerInfo.functionName;
        }
        RevenueLog.info(TAG, "doOrderRequest---mServiceName:" + reportInfo.serviceName + "---mFunctionName" + reportInfo.functionName);

        // The request report goes out only after the request is sent and only when a reporter
        // exists; event "0" marks a pay request on both order paths.
        if (iPayReporter != null) {
            reportInfo.eventId = "0";//埋点
            reportInfo.eventName = "支付请求";
            reportInfo.resultCode = "0";
            reportInfo.resultMsg = ("doOrderRequest");
            iPayReporter.onRequestPay(reportInfo);
        }
    }

    /**
     * 通过商品ID发起支付
     */
    @Override
    public void payWithProductId(@NonNull Activity activity, @NonNull ProductInfo product,
                                 @NonNull ChargeCurrencyReqParams params, String payLoad,
                                 PayType type, IPayCallback<String> callback) {
        // Same as the longer overload with zero retry settings.
        payWithProductId(activity, product, params, payLoad, type, 0, 0, 0, callback);
    }

    /**
     * 通过商品ID发起支付
     */
    @Override
    public void payWithProductId(@NonNull Activity activity, @NonNull ProductInfo product,
                                 @NonNull ChargeCurrencyReqParams params, String payLoad,
                                 PayType type, int retryCount, int intervalMs, int timeOutMs, IPayCallback<String> callback) {
        // Starts the platform payment directly with no server order, so the PayCallbackProxy built
        // inside has an empty orderId. The report record that follows holds only from and uid,
        // without page id or trace id.
        requestPayWithRetry(activity, params, type, product.productId, payLoad, retryCount, intervalMs, timeOutMs, callback);
        //数据打点
        HiidoReport.ReportInfo reportInfo = new HiidoReport.ReportInfo();
        reportInfo.from = params.getFrom();
        reportInfo.uid = params.getUid();

        if (iPayReporter != null) {
            reportInfo.eventId = "0";//埋点
            reportInfo.eventName = "支付请求";
            reportInfo.resultCode = "0";
            reportInfo.resultMsg = ("payWithProductId-doOrderRequest(发起下单请求)");
            iPayReporter.onRequestPay(reportInfo);
        }
        RevenueLog.info(TAG, "doOrderRequest(下单请求)---reqParams:" + params.getPayType() + " " + params.getSubscriptionType()
                + " " + params.getCid() +
                "requestTime:" + params
                + "--uid:" + params.getUid()
                + "--productId:" + params.getProductId());
    }

    /**
     * 直接支付
     */
    @Override
    public void payWithProductInfo(@NonNull Activity activity,
                                   @NonNull ChargeCurrencyReqParams params, @NonNull ProductInfo product,
                                   @NonNull PayType type, IPayCallback<String> callback) {
        payWithProductInfo(activity, params, product, type, 0, 0, 0, callback);
    }

    /**
     * Checks for unconsumed purchases first, but both outcomes of that check call doOrderRequest
     * with the same arguments, so the order is placed in every case once the check answers. For
     * GOOGLE_PLAY the answer comes through UnconsumedOrderCallback, which always reports success;
     * any other type is answered with onFail(-1) at once.
     */
    @Override
    public void payWithProductInfo(@NonNull Activity activity,
                                   @NonNull ChargeCurrencyReqParams params, @NonNull ProductInfo product,
                                   @NonNull PayType type, int retryCount, int intervalMs, int timeOutMs, IPayCallback<String> callback) {
        //直接支付时，先查询本地卡单并处理，再下单
        RevenueLog.info(TAG, "---payWithProductInfo---");
        hasHangPayJobAndDoHangPayJob(activity, type, params.getProductId(), params.getUid(), params.getToken(), params.getUsedChannel(), params.getCurrencyType(),
                params.getSubscriptionType(), params.getTokenCallback(), new IResult<String>() {

                    @Override
                    public void onSuccess(String result, PayCallBackBean payCallBackBean) {
                        doOrderRequest(activity, params, product, type, retryCount, intervalMs, timeOutMs, callback);

                    }

                    @Override
                    public void onFail(int code, String failReason, PayCallBackBean payCallBackBean) {
                        doOrderRequest(activity, params, product, type, retryCount, intervalMs, timeOutMs, callback);
                    }


                });
    }

    /**
     * 查询充值历史记录
     */
    @Override
    public void queryRechargeHistory(@NonNull QueryRechargeHistoryReqParams params,
                                     IResult<RechargeHistoryResult> callback) {
        // Unlike the product-list queries, no request time or trace id is set; 1054 routes to
        // onQueryRechargeHistory.
        if (!checkNotNull(params, callback)) {
            return;
        }
        params.setCallback(callback);

        IRequest request = revenueService.obtainRequest(1054, params);
        request.setExtParam(params);
        revenueService.sendRequest(request);
    }

    /**
     * 查询支付历史记录
     */
    @Override
    public void queryRevenueRecordByUid(@NonNull QueryUserAccountHistoryReqParams params,
                                        IResult<RevenueRecordResult> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }

        params.setCallback(callback);

        // 1046 routes to onQueryUserAccountHistory, which fails the caller when the response
        // carries no data.
        IRequest request = revenueService.obtainRequest(1046, params);
        request.setExtParam(params);
        revenueService.sendRequest(request);
    }

    /**
     * 查看余额
     */
    @Override
    public void queryMyBalance(@NonNull QueryCurrencyReqParams params, IResult<MyBalanceResult> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        params.setCallback(callback);

        // 1005 routes to onQueryUserAccount.
        IRequest request = revenueService.obtainRequest(1005, params);
        request.setExtParam(params);
        revenueService.sendRequest(request);
    }

    /**
     * 兑换货币
     */
    @Override
    public void exchangeCurrency(@NonNull ExchangeCurrencyReqParams params, IResult<ExchangeResult> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        params.setCallback(callback);

        // 1025 routes to onExchangeCurrency.
        IRequest request = revenueService.obtainRequest(1025, params);
        request.setExtParam(params);
        revenueService.sendRequest(request);
    }

    /**
     * 获取充返优惠
     */
    @Override
    public void GetChargeCouponDiscount(@NonNull GetChargeCouponDiscountReqParams params, IResult<CouponDiscountResult> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        params.setCallback(callback);

        // 1052 routes to onGetChargeCouponDiscount, one of the handlers that passes the request
        // sequence to onFail.
        IRequest request = revenueService.obtainRequest(1052, params);
        request.setExtParam(params);
        revenueService.sendRequest(request);
    }

    /**
     * 是否参加活动
     */
    @Override
    public void GetHasChargeInActivity(@NonNull GetHasChargeInActivityReqParams params, IResult<HasChargeInActivityResult> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        params.setCallback(callback);

        // 1026 routes to onGetHasChargeInActivity.
        IRequest request = revenueService.obtainRequest(1026, params);
        request.setExtParam(params);
        revenueService.sendRequest(request);
    }

    /**
     * 获取用户优惠券
     */
    @Override
    public void GetUserCouponStore(@NonNull GetUserCouponStoreParams params, IResult<UserCouponStoreResult> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        params.setCallback(callback);

        // 1047 routes to onGetUserCouponStore.
        IRequest request = revenueService.obtainRequest(1047, params);
        request.setExtParam(params);
        revenueService.sendRequest(request);
    }

    @Override
    public void acknowledgePurchase(@NonNull PayType type, @NonNull String purchaseToken, @NonNull IAcknowledgeCallback callback) {
        RevenueLog.info(TAG, "acknowledgePurchase,payType:" + type);
        // Handed straight to the pay method for the type, with no support check, so
        // PayMethodFactory must return a method for this type.
        PayMethodFactory.valueOf(type).acknowledgePurchase(purchaseToken, callback);
    }

    /**
     * 消耗商品
     */
    @Override
    public void consumeProduct(Context context, PayType type, PurchaseInfo purchaseInfo, final IResult<String> result) {
        RevenueLog.info(TAG, "consumeProduct, payType:" + type + ",info:" + purchaseInfo);
        // Consumption runs through the pay method's doHangJob with an empty order id;
        // DoHangJobCallback calls this with a null result, so its outcome reaches nobody there.
        IPayMethod method = PayMethodFactory.valueOf(type);
        method.doHangJob(context, "", purchaseInfo, result);
    }

    /**
     * 查询某个支付方式是否有待消耗的商品
     */
    @Override
    public boolean hasHangPayJob(Context context, PayType type, final IResult<PurchaseInfo> result) {
        // Narrows the list to its first element and drops the bean in both directions, so the pay
        // method's success list must hold at least one purchase; the return value is that of
        // hasHangPayJobs.
        return hasHangPayJobs(context, type, new IResult<List<PurchaseInfo>>() {
            @Override
            public void onSuccess(List<PurchaseInfo> info, PayCallBackBean payCallBackBean) {
                result.onSuccess(info.get(0), null);
            }

            @Override
            public void onFail(int failCode, String reason, PayCallBackBean payCallBackBean) {
                result.onFail(failCode, reason, null);
            }
        });
    }

    /**
     * 查询某个支付方式是否有卡单未消耗，并且进行处理消耗的二合一接口
     */
    @Override
    public void hasHangPayJobAndDoHangPayJob(final Context context, final PayType type, final String productId,
                                             final Long uid, String token, final int usedChannel, final int currencyType, final int subscriptionType,
                                             final IToken tokenCallback, final IResult<String> result
    ) {
        // Only GOOGLE_PLAY runs the check. The found purchases are not processed here:
        // UnconsumedOrderCallback turns both outcomes into onSuccess. Any other type gets
        // onFail(-1) when result is non-null.
        if (type == PayType.GOOGLE_PLAY) {
            hasHangPayJobs(context, PayType.GOOGLE_PLAY, new UnconsumedOrderCallback(this, productId, context, uid, token, usedChannel, currencyType, type,
                    subscriptionType, tokenCallback, result));
        } else {
            RevenueLog.info(TAG, "该支付方式没有处理卡单流程");
            if (result != null) {
                result.onFail(-1, "该支付方式没有处理卡单流程", null);
            }
        }
    }

    /**
     * 查询某个支付方式所有卡单的商品
     */
    @Override
    public boolean hasHangPayJobs(Context context, PayType type, final IResult<List<PurchaseInfo>> result) {
        // Returns false on every path; the answer arrives only through result. A null result
        // returns before anything else, and an unsupported type fails with NOT_SUPPORT and no
        // bean.
        if (result == null) {
            return false;
        }
        if (!isSupported(context, type)) {
            result.onFail(IPayMethod.Status.NOT_SUPPORT.getCode(), IPayMethod.Status.NOT_SUPPORT.getMessage(), null);
            return false;
        }
        IPayMethod method = PayMethodFactory.valueOf(type);
        if (method != null) {
            method.hasHangPayJobs(context, new IResult<List<PurchaseInfo>>() {
                @Override
                public void onSuccess(List<PurchaseInfo> info, PayCallBackBean payCallBackBean) {
                    RevenueLog.infoFormat(TAG, "hasHangPayJobs result =%s", info);
                    result.onSuccess(info, payCallBackBean);
                }

                @Override
                public void onFail(int failCode, String reason, PayCallBackBean payCallBackBean) {
                    RevenueLog.error(TAG, "hasHangPayJobs fail code = %d, failReason = %s", failCode, reason);
                    result.onFail(failCode, reason, payCallBackBean);
                }
            });
        }
        return false;
    }

    /**
     * 查询某个支付方式是否有待处理的订阅
     */
    @Override
    public boolean hasHangSubscribeJob(Context context, PayType type, final IResult<PurchaseInfo> result) {
        return hasHangSubscribeJobs(context, type, new IResult<List<PurchaseInfo>>() {
            @Override
            public void onSuccess(List<PurchaseInfo> info, PayCallBackBean payCallBackBean) {
                result.onSuccess(info.get(0), null);
            }

            @Override
            public void onFail(int failCode, String reason, PayCallBackBean payCallBackBean) {
                result.onFail(failCode, reason, null);
            }
        });
    }

    /**
     * 查询某个支付方式所有待处理的订阅
     */
    @Override
    public boolean hasHangSubscribeJobs(Context context, PayType type, final IResult<List<PurchaseInfo>> result) {
        // Same shape as hasHangPayJobs, but an unsupported type fails with -1 and "not support",
        // and a pay-method failure is also reported as event 101 after the caller is told.
        if (result == null) {
            return false;
        }
        if (!isSupported(context, type)) {
            result.onFail(-1, "not support", null);
            return false;
        }
        IPayMethod method = PayMethodFactory.valueOf(type);
        if (method != null) {
            final HiidoReport.ReportInfo subscribeReportInfo = new HiidoReport.ReportInfo();
            method.hasHangSubscribeJobs(context, new IResult<List<PurchaseInfo>>() {
                @Override
                public void onSuccess(List<PurchaseInfo> info, PayCallBackBean payCallBackBean) {
                    RevenueLog.infoFormat(TAG, "hasHangSubscribeJob result =%s", info);
                    result.onSuccess(info, payCallBackBean);
                }

                @Override
                public void onFail(int failCode, String reason, PayCallBackBean payCallBackBean) {
                    RevenueLog.error(TAG, "hasHangSubscribeJob fail code = %d, failReason = %s", failCode, reason);
                    result.onFail(failCode, reason, payCallBackBean);
                    // The report record holds only event id, fail code and reason; names, uid and
                    // page id stay empty.
                    subscribeReportInfo.eventId = "101";
                    subscribeReportInfo.resultCode = "" + failCode;
                    subscribeReportInfo.resultMsg = reason;
                    iPayReporter.onPurchaseSummaryResult(subscribeReportInfo);
                }
            });
        }
        return false;
    }

    /**
     * 主动处理卡单
     */
    @Override
    public boolean doHangJob(@NonNull Context context, @NonNull ReportPurchaseReqParams params, PayType type, final IResult<String> result) {
        // Same as the longer overload with zero retry settings.
        return doHangJob(context, params, type, 0, 0, 0, result);
    }

    /**
     * 主动处理卡单
     */
    @Override
    public boolean doHangJob(@NonNull Context context, @NonNull ReportPurchaseReqParams params, @NonNull PayType type,
                             int retryCount, int intervalMs, int timeOutMs, final IResult<String> result) {
        // Re-reports a purchase the caller obtained earlier and attached to params: it is sent
        // with command 1045 and DoHangJobCallback then decides on consumption. Returns true once
        // the report is sent; false when params or result is null, the method is missing or
        // unsupported, or no purchase is attached.
        RevenueLog.info(TAG, "---doHangJob---");
        if (!checkNotNull(params, result)) {
            return false;
        }
        IPayMethod method = PayMethodFactory.valueOf(type);
        HiidoReport.ReportInfo hiidodoHangJobReportInfo = new HiidoReport.ReportInfo();
        hiidodoHangJobReportInfo.from = params.getFrom();
        hiidodoHangJobReportInfo.uid = params.getUid();
        hiidodoHangJobReportInfo.orderId = params.getOrderId();

        // Each early failure calls result.onFail and, when a reporter exists, reports event 101
        // and then reuses the same record as event 9.
        if (method == null || !method.isSupported(context)) {
            if (null != result) {
                result.onFail(-1, "doHangJob fail : not support pay method", null);
                hiidodoHangJobReportInfo.resultCode = "-1";
                hiidodoHangJobReportInfo.resultMsg = "doHangJob fail : not support pay method";
                hiidodoHangJobReportInfo.eventId = "101";
                if (iPayReporter != null) {
                    iPayReporter.onPurchaseSummaryResult(hiidodoHangJobReportInfo);
                    hiidodoHangJobReportInfo.eventId = "9";
                    hiidodoHangJobReportInfo.eventName = "继续完成未完成的订单失败";
                    iPayReporter.onDoHangJob(hiidodoHangJobReportInfo);
                }
                RevenueLog.error(TAG, "doHangJob fail : not support pay method. code = %d, OrderId = %s ,  uid = %s "
                        , -1, params.getOrderId(), params.getUid());
            }
            return false;
        }
        if (params.getPurchaseInfo() == null) {
            result.onFail(-1, "doHangJob fail: please call hasHangPayJob first", null);
            hiidodoHangJobReportInfo.resultCode = "-1";
            hiidodoHangJobReportInfo.resultMsg = "doHangJob fail: please call hasHangPayJob first";
            hiidodoHangJobReportInfo.eventId = "101";
            if (iPayReporter != null) {
                iPayReporter.onPurchaseSummaryResult(hiidodoHangJobReportInfo);
                hiidodoHangJobReportInfo.eventId = "9";
                hiidodoHangJobReportInfo.eventName = "继续完成未完成的订单失败";
                iPayReporter.onDoHangJob(hiidodoHangJobReportInfo);
            }
            RevenueLog.error(TAG, "doHangJob fail: please call hasHangPayJob first. code = %d, OrderId = %s ,  uid = %s "
                    , -1, params.getOrderId(), params.getUid()
            );
            return false;
        }
        params.setContext(context);
        params.setRetryCount(retryCount);//重试次数
        params.setIntervalMs(intervalMs);//2次重试间隔
        params.setTimeOutMs(timeOutMs);//总的重试时间
        params.setPayMethod(method);
        // Wrapping the caller's result puts DoHangJobCallback between onReportPurchase and the
        // caller, so a -20 answer or a purchased state can still lead to consumption.
        params.setCallback(new DoHangJobCallback(context, params, params.getPurchaseInfo(), type, result));
        params.setRequestTime(System.currentTimeMillis());
        // Context must be set before this call because the payload lookup inside reportPurchase
        // reads local storage through it; that method also writes data, sign and retry values into
        // these params.
        reportPurchase(params, params.getPurchaseInfo().data, params.getPurchaseInfo().signature);

        return true;
    }

    /**
     * 支付成功后上报凭证
     */
    private void reportPurchase(@NonNull ChargeCurrencyReqParams params, @NonNull String purchaseData,
                                @NonNull String purchaseSign, @NonNull String orderId, @NonNull IPayCallback<String> callback) {

        // Reports a purchase received for an order, building new ReportPurchaseReqParams from the
        // order params. PayCallbackProxy calls it on success and in its failure recovery. It sends
        // command 1045 with callback as the params callback, so onReportPurchase later gives
        // REPORT_SUCCESS or REPORT_FAIL and onSuccess or onFail to the same caller.
        long requestTime = System.currentTimeMillis();
        RevenueLog.info(TAG, String.format("---reportPurchase purchaseData = %s, purchaseSign = %s, requestTime = %s---", purchaseData,
                purchaseSign, requestTime));
        try {
            JSONObject jsonObject = new JSONObject(purchaseData);
            // When the purchase JSON lacks developerPayload, the payload saved locally under the
            // product id is parsed and its developerPayload and chOrderId are added. Example: data
            // {"orderId":"A"} with saved {"developerPayload":"p","chOrderId":"c"} gains
            // developerPayload p and chOrderId c. If developerPayload is already present, nothing
            // is added, chOrderId included.
            if (!jsonObject.has("developerPayload")) {
                String payLoad = getPayLoad(params.getContext(), params.getProductId());
                RevenueLog.info(TAG, "readPay:" + payLoad);//保存的为整串json
                String onePayload = getPayLoad(payLoad);
                if (onePayload != null && !onePayload.isEmpty()) {
                    jsonObject.put("developerPayload", onePayload);
                } else {
                    RevenueLog.info(TAG, "getPayLoad empty");
                }
                if (!jsonObject.has("chOrderId")) {
                    String chOrderId = getCHOrderId(payLoad);//保存的为整串json
                    if (chOrderId != null && !chOrderId.isEmpty()) {
                        jsonObject.put("chOrderId", chOrderId);
                    } else {
                        RevenueLog.info(TAG, "getCHOrderId empty");
                    }
                } else {
                    RevenueLog.info(TAG, "already has chOrderId");
                }
                purchaseData = jsonObject.toString();
            }
        } catch (JSONException e) {
            // Data that is not JSON is sent as received; the exception only prints a stack trace.
            e.printStackTrace();
        }
        // From here on purchaseData is the enriched text, so the REPORT_START bean, the request
        // and onReportPurchase all parse the same data.
        RevenueLog.info(TAG, String.format("---reportPurchase fix purchaseData = %s---", purchaseData));
        ReportPurchaseReqParams reportParams = new ReportPurchaseReqParams();
        reportParams.clone(params);

        reportParams.setCurrencyType(params.getCurrencyType());
        reportParams.setData(purchaseData);
        reportParams.setSign(purchaseSign);
        reportParams.setOrderId(orderId);
        reportParams.setFrom(params.getFrom());
        reportParams.setPayMethod(PayMethodFactory.valueOf(params.getPayType()));
        reportParams.setPayType(params.getPayType());
        reportParams.setSubscriptionType(params.getSubscriptionType());
        // Retry values are fixed here rather than copied from the order: retry type 1, interval
        // 5000 ms and 50 retries, whatever the caller passed to payWithProductId or
        // orderWithProductInfo.
        reportParams.setRetryType(1);
        reportParams.setIntervalMs(5000);
        reportParams.setRetryCount(50);
        reportParams.setRequestTime(requestTime);
        reportParams.setToken(params.getToken());
        reportParams.setTokenCallback(params.getTokenCallback());
        reportParams.setTraceid(params.getTraceid());
        reportParams.setProductid(params.getProductId());
        reportParams.setCallback(callback);
        // Same token rule as doOrderRequest, but only the new report params get the new token; the
        // order params keep theirs.
        IToken tokenCallback = params.getTokenCallback();
        String tempToken = reportParams.getToken();
        if (tokenCallback != null) {
            String newToken = tokenCallback.onUpdateToken();
            if (newToken != null) {
                //Token是业务层进行管理的
                tempToken = newToken;
                reportParams.setToken(tempToken);
                RevenueLog.info(TAG, "reportPurchase--1-newToken updated");
            }
        }

        // REPORT_START carries the server order id plus the platform order id, chOrderId and
        // payload parsed from the enriched data; each parser gives an empty string when its key is
        // missing, so the bean never holds null for them.
        if (callback != null) {
            String gpOrderId = getGPOrderId(purchaseData);//谷歌返回的orderId
            String chOrderId = getCHOrderId(purchaseData);
            String payLoad = getPayLoad(purchaseData);
            PayCallBackBean payCallBackBean = new PayCallBackBean(orderId, reportParams.getProductid(), gpOrderId, reportParams.getRequestTime(),
                    chOrderId, payLoad, purchaseData, purchaseSign, PurchaseStatus.REPORT_START);
            callback.onPayStatus(PurchaseStatus.REPORT_START, payCallBackBean);
        }
        IRequest reportRequest = revenueService.obtainRequest(1045, reportParams);
        reportRequest.setExtParam(reportParams);
        revenueService.sendRequest(reportRequest);
    }

    /**
     * 从购买数据中解析developerPayload
     */
    private String getPayLoad(String purchaseData) {
        // Returns developerPayload from the JSON, or an empty string when the data is null, not
        // JSON, lacks the key or holds an empty value; a missing key makes getString throw and
        // takes the error path.
        String payLoad = "";
        if (purchaseData != null) {
            try {
                JSONObject jsonObject = new JSONObject(purchaseData);
                String value = jsonObject.getString("developerPayload");
                if (value != null && !value.equals("")) {
                    payLoad = value;
                } else {
                    RevenueLog.error(TAG, String.format(Locale.ENGLISH,
                            "data parser fail --getPayLoad =null "));
                }
                return payLoad;
            } catch (JSONException e) {
                e.printStackTrace();
                RevenueLog.error(TAG, String.format(Locale.ENGLISH,
                        "data parser fail --getPayLoad--PayCallbackProxy data =%s , Exception =%s", purchaseData, e.getMessage()));
            }
        }
        RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                "data parser result ---PayCallbackProxy data =%s , getPayLoad =%s", purchaseData, ""));
        return "";

    }

    /**
     * 从本地缓存读取下单时保存的payload
     */
    private String getPayLoad(Context context, String productId) {
        // Reads the value under SP_KEY_PL_ plus the product id from the SP_NAME_TMP preferences in
        // mode 0; for product "gold100" the key is "SP_KEY_PL_gold100". Returns an empty string
        // for a null context, a missing key or any exception. The stored value is a whole JSON
        // text, which callers parse again with getPayLoad(String) and getCHOrderId.
        if (context == null) {
            RevenueLog.error(TAG, String.format(Locale.ENGLISH, "---reportPurchase read error, context is null"));
            return "";
        }
        try {
            String key = "SP_KEY_PL_" + productId;
            RevenueLog.info(TAG, "readPay - key:" + key);
            return context.getSharedPreferences("SP_NAME_TMP", 0).getString(key, "");
        } catch (Exception e) {
            RevenueLog.error(TAG, String.format(Locale.ENGLISH, "---reportPurchase read error = %s", e.toString()));
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Fills params with activity, retry settings, PayType and callback, then starts the payment
     * with true in the isTest slot and a proxy whose orderId is empty, because no server order
     * exists on this path.
     */
    private void requestPayWithRetry(Activity activity,
                                     final ChargeCurrencyReqParams params, final PayType type,
                                     final String productId, final String payLoad,
                                     int retryCount, int intervalMs, int timeOutMs,
                                     IPayCallback<String> callback) {
        RevenueLog.info(TAG, String.format("---requestPayWithRetry productId = %s, payload = %s---", productId, payLoad));
        if (!checkNotNull(params, callback)) {
            return;
        }
        params.setContext(activity);
        params.setRetryCount(retryCount);
        params.setIntervalMs(intervalMs);
        params.setTimeOutMs(timeOutMs);
        params.setPayType(type);
        params.setCallback(callback);

        requestPay(activity, params, type, productId, payLoad, true,
                new PayCallbackProxy(type, "", params, payLoad, callback));

    }

    /**
     * Pass-through to the pay method with uid 0, without params, proxy, status saving or support
     * check.
     */
    @Override
    public void requestPay(Activity activity, PayType type, String skuId, String payload, boolean isTest, IPayCallback<PurchaseInfo> callback) {
        RevenueLog.info(TAG, "requstPay,payType:" + type + ",productId:" + skuId + ",payload:" + payload);
        IPayMethod method = PayMethodFactory.valueOf(type);
        method.requestPay(activity, 0L, skuId, payload, isTest, callback);
    }

    /**
     * Picks the platform call from the params' PayType and subscription type: for GOOGLE_PLAY, 1
     * starts a subscription, 2 switches from getOldProductId using getProrationMode, any other
     * value starts a one-time purchase, as does every other pay type. The type argument only picks
     * the method object, while the branch tests params.getPayType(), so both are expected to name
     * the same type.
     */
    private void requestPay(Activity activity,
                            ChargeCurrencyReqParams params, PayType type, String productId,
                            String payload, boolean isTest, IPayCallback callback) {
        IPayMethod method = PayMethodFactory.valueOf(type);
        RevenueLog.debug(TAG, String.format("---requestPay SubscriptionType=%s ProductId = %s",
                params.getSubscriptionType(), params.getProductId()));
        if (params.getPayType() == PayType.GOOGLE_PLAY && params.getSubscriptionType() == 1) {
            method.requestSubscription(activity, params.getUid(), productId, payload, isTest, callback);
        } else if (params.getPayType() == PayType.GOOGLE_PLAY && params.getSubscriptionType() == 2) {
            method.updateSubscription(activity, params.getUid(), params.getOldProductId(), productId, params.getProrationMode(), payload, isTest, callback);
        } else {
            method.requestPay(activity, params.getUid(), productId, payload, isTest, callback);
        }
    }

    /**
     * Pass-through to the pay method with uid 0, like the public requestPay.
     */
    @Override
    public void requestSubscription(Activity activity, PayType type, String skuId, String payload, boolean isTest, IPayCallback<PurchaseInfo> callback) {
        RevenueLog.info(TAG, "requestSubscription,payType:" + type + ",productId:" + skuId + ",payload:" + payload);
        IPayMethod method = PayMethodFactory.valueOf(type);
        method.requestSubscription(activity, 0L, skuId, payload, isTest, callback);
    }

    /**
     * clear hang pay job
     */
    @Override
    public void clearHangJob(final Context context, PayType type, final int requestTime, final IResult<PurchaseInfo> result) {
        // A null result returns silently and an unsupported type fails with -1; requestTime goes
        // to the pay method unchanged.
        if (null == result) {
            return;
        }
        if (!isSupported(context, type)) {
            result.onFail(-1, "not support", null);
            return;
        }

        IPayMethod method = PayMethodFactory.valueOf(type);
        if (method != null) {
            method.clearHangPayJob(context, requestTime, result);
        }
    }

    /**
     * 查询某支付方式的历史商品
     */
    @Override
    public boolean queryHistoryPurchaseBySkuType(@NonNull Context context, @NonNull PayType type, String skuType, final IResult<List<PurchaseInfo>> result) {

        // Returns false on every path; the purchases arrive only through result.
        if (result == null) {
            return false;
        }
        if (!isSupported(context, type)) {
            result.onFail(-1, "not support payType", null);
            return false;
        }

        IPayMethod method = PayMethodFactory.valueOf(type);

        if (method != null) {
            method.queryHistoryPurchaseBySkuType(context, skuType, result);
        }
        return false;
    }

    /**
     * 从assets中读取本地商品列表
     */
    @Override
    public void queryLocalProductList(@NonNull String assetName, Context context, IResult<ProductListResult> result) {
        // A null result only logs; there is nobody to tell.
        if (result == null) {
            RevenueLog.error(TAG, "queryLocalProductList: callback is null, return.");
            return;
        }
        // A null context or empty asset name fails with "params is illegal.". The asset is read
        // with one read of available() bytes, decoded with the platform default charset and handed
        // to ProductListResponse, whose currency type and product list form the result.
        if (context != null && !assetName.isEmpty()) {
            try {
                InputStream stream = context.getAssets().open(assetName);
                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                stream.close();
                String content = new String(bytes);
                ProductListResponse productListResponse = new ProductListResponse(content);
                result.onSuccess(new ProductListResult(productListResponse.currencyType, productListResponse.productInfoList), null);
            } catch (IOException e) {
                RevenueLog.exception(TAG, "queryLocalProductList: read local file IOException:", e);
                result.onFail(-1, e.getMessage(), null);
            } catch (Exception e) {
                RevenueLog.exception(TAG, "queryLocalProductList: read local file error:", e);
                result.onFail(-1, e.getMessage(), null);
            }
            return;
        }
        RevenueLog.error(TAG, "params is illegal");
        result.onFail(-1, "params is illegal.", null);
    }

    @Override
    public void querySkuDetails(Context context, final PayType type, List<String> skuIds, String skuType, final IResult<List<SkuDetailInfo>> result) {
        // A null result is not checked here. A missing or unsupported method fails with
        // NOT_SUPPORT; otherwise results pass through with logging, which calls toString on the
        // list.
        IPayMethod method = PayMethodFactory.valueOf(type);
        if (method != null && method.isSupported(context)) {
            method.querySkuDetails(context, skuIds, skuType, new IResult<List<SkuDetailInfo>>() {
                @Override
                public void onSuccess(List<SkuDetailInfo> skuDetails, PayCallBackBean payCallBackBean) {
                    RevenueLog.infoFormat(TAG, "querySkuDetails onSuccess result = %s", skuDetails.toString());
                    result.onSuccess(skuDetails, payCallBackBean);
                }

                @Override
                public void onFail(int failCode, String reason, PayCallBackBean payCallBackBean) {
                    RevenueLog.infoFormat(TAG, "querySkuDetails onFail code = %s, failReason = %s", failCode, reason);
                    result.onFail(failCode, reason, payCallBackBean);
                }
            });
        } else {
            result.onFail(IPayMethod.Status.NOT_SUPPORT.getCode(), IPayMethod.Status.NOT_SUPPORT.getMessage(), null);
            RevenueLog.info(TAG, "querySkuDetails onFail no support ");
        }
    }

    @Override
    public boolean isPayingStatus(PayType type) {
        // false when PayMethodFactory has no method for the type.
        IPayMethod method = PayMethodFactory.valueOf(type);
        if (method != null) {
            return method.isPayingStatus();
        }
        return false;
    }

    @Override
    public boolean isSupported(Context context, PayType type) {
        // false both when there is no method for the type and when the method reports no support
        // on this context; most entry points above use it as their gate.
        IPayMethod method = PayMethodFactory.valueOf(type);
        if (method != null) {
            return method.isSupported(context);
        }
        return false;
    }

    @Override
    public void setCountryCode(String countryCode) {
        // Changes only this field; the reporter built in the constructor keeps the code it was
        // given.
        this.mCountryCode = countryCode;
    }

    @Override
    public void registerPayReporter(IPayReporter iPayReporter) {
        this.iPayReporter = iPayReporter;
    }

    /**
     * 支付入口页面打点，同时生成新的页面ID
     */
    @Override
    public void reportPayEntrancePage(int from) {
        // The new id is generated first, so this event and every later order, report and pay
        // record carry it until the next call.
        mPageId = PageIdGenerator.generate();
        HiidoReport.ReportInfo reportInfo = new HiidoReport.ReportInfo();
        reportInfo.eventId = "-10";
        reportInfo.eventName = "支付入口页面";
        reportInfo.pageId = mPageId;
        reportInfo.from = from;
        reportInfo.resultCode = "0";
        reportInfo.resultMsg = "pay-entrance-page（支付入口页面）";
        // Read once into a local so the null check and the call use the same reporter.
        IPayReporter iPayReporter = this.iPayReporter;
        if (iPayReporter != null) {
            iPayReporter.onPayEntrancePage(reportInfo);
        }
    }

    @Override
    public void addPayListener(IAppPayServiceListener listener) {
        // contains uses equals, so a listener equal to one already present is not added twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePayListener(IAppPayServiceListener listener) {
        // Matches by identity and removes only the first match, then stops.
        Iterator<IAppPayServiceListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            IAppPayServiceListener temp = iterator.next();
            if (listener == temp) {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public void onResponseData(int sid, RevenueResponse response) {
        // Raw response and unicast data go to revenueService unchanged.
        revenueService.onResponseData(sid, response);
    }

    @Override
    public void onUnicastData(int dataSid, UnicastData response) {
        revenueService.onUnicastData(dataSid, response);
    }

    /**
     * Broadcast data is ignored.
     */
    @Override
    public void onBroadcastData(int dataSid, BroadcastData response) {


    }

    /**
     * Forwards the error to revenueService first with the raw code, then reports a shifted copy: a
     * SERVICE error 5 is reported as 10005, an HTTP error 404 as 20404, other types keep their
     * code. Only errType 1022 and 1045, the commands used for orders and purchase reports, produce
     * events, 2 and 7; any exception while reporting is logged and swallowed.
     */
    @Override
    public void onRequestError(int sid, String reqSeq, int errType, int errCode, String errMsg, ProtocolType detailType) {
        revenueService.onRequestError(sid, reqSeq, errType, errCode, errMsg, detailType);
        switch (detailType) {
            case SERVICE:
                errCode += 10000;
                break;
            case HTTP:
                errCode += 20000;
                break;
            default:
                break;
        }
        try {
            if (iPayReporter != null) {
                switch (errType) {
                    case 1022://下单的时候网络出错
                        HiidoReport.ReportInfo orderReportInfo = new HiidoReport.ReportInfo();
                        orderReportInfo.eventId = "2";
                        orderReportInfo.eventName = "支付下单失败";
                        orderReportInfo.resultCode = errCode + "";
                        orderReportInfo.resultMsg = "NetError(order):" + errMsg;
                        iPayReporter.onOrderResult(orderReportInfo);
                        RevenueLog.warn(TAG, "report ChargeCurrencyRequest onRequestError netErrCode: %d", errCode);
                        break;
                    case 1045:
                        HiidoReport.ReportInfo confirmOrderReportInfo = new HiidoReport.ReportInfo();
                        confirmOrderReportInfo.eventId = "7";
                        confirmOrderReportInfo.eventName = "凭证上报失败";
                        confirmOrderReportInfo.resultCode = errCode + "";
                        confirmOrderReportInfo.resultMsg = "NetError(reportPurchase):" + errMsg;
                        iPayReporter.onPurchaseReportResult(confirmOrderReportInfo);
                        RevenueLog.warn(TAG, "report ReportPurchaseRequest onRequestError netErrCode: %d", errCode);
                        break;
                }
            }
        } catch (Exception e) {
            RevenueLog.exception(TAG, "report onRequestError:", e);
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by command number. The three large values are pushed messages broadcast to
     * listeners; the others are the command numbers the request methods above send. Any other
     * value is failed through the params callback in onErrorRespone.
     */
    @Override
    public void onRevenueResponse(int sid, @NonNull IResponse response) {
        RevenueLog.infoFormat(TAG, "onRevenueResponse command = %d", sid);
        switch (sid) {
            case 40423235:
                onConsumeConfirmMessage(response);
                break;
            case 40424536:
                onAccountDelayMessage(response);
                break;
            case 40423898:
                onCurrencyChargeMessage(response);
                break;
            case 1022:
                onOrderProduct(response);
                break;
            case 1045:
                onReportPurchase(response);
                break;
            case 1005:
                onQueryUserAccount(response);
                break;
            case 1046:
                onQueryUserAccountHistory(response);
                break;
            case 1021:
                onQueryProductList(response);
                break;
            case 1060:
                onQueryProductListChannels(response);
                break;
            case 1054:
                onQueryRechargeHistory(response);
                break;
            case 1025:
                onExchangeCurrency(response);
                break;
            case 1052:
                onGetChargeCouponDiscount(response);
                break;
            case 1026:
                onGetHasChargeInActivity(response);
                break;
            case 1047:
                onGetUserCouponStore(response);
                break;
            default:
                onErrorRespone(response);
                break;
        }
    }

    /**
     * Casts the ext param to RequestParams, which holds for every request sent above. Fails the
     * caller with the response's code and message and no bean; a response without a request is
     * dropped.
     */
    private void onErrorRespone(@NonNull IResponse response) {
        IRequest request = response.getRequest();
        RevenueLog.info(TAG, "---onErrorRespone---");
        if (request != null) {
            RevenueLog.info(TAG, "---onErrorRespone---onFail：" + response.getResponseCode());
            RequestParams params = (RequestParams) request.getExtParam();
            onFail("", response.getResponseCode(), response.getMessage(),
                    params.getCallback(), null);
        }

    }

    /**
     * 消耗消息回调
     */
    private void onConsumeConfirmMessage(@NonNull IResponse response) {
        // A message without data is dropped. Otherwise it goes to every listener on the main
        // thread: directly when already there, posted to the main-thread executor when not.
        ConsumeConfirmMessage message = getResponseData(ConsumeConfirmMessage.class, response);
        if (message == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            onConsumeConfirmMessage(message);
        } else {
            ThreadPool.getInstance().mainThread().execute(() -> {
                onConsumeConfirmMessage(message);
            });
        }
    }

    /**
     * Walks listeners in insertion order; each listener gets the same message object.
     */
    private void onConsumeConfirmMessage(@NonNull ConsumeConfirmMessage message) {
        for (IAppPayServiceListener listener : listeners) {
            listener.onConsumeConfirmMessage(message);
        }
    }

    /**
     * 支付帐号延迟消息回调
     */
    private void onAccountDelayMessage(@NonNull IResponse response) {
        // Same delivery rule as onConsumeConfirmMessage, for account-delay messages.
        AccountDelayMessage message = getResponseData(AccountDelayMessage.class, response);
        if (message == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            onAccountDelayMessage(message);
        } else {
            ThreadPool.getInstance().mainThread().execute(() -> {
                onAccountDelayMessage(message);
            });
        }
    }

    private void onAccountDelayMessage(@NonNull AccountDelayMessage message) {
        for (IAppPayServiceListener listener : listeners) {
            listener.onAccountDelayMessage(message);
        }
    }

    /**
     * 货币充值消息回调
     */
    private void onCurrencyChargeMessage(@NonNull IResponse response) {
        // Same delivery rule as onConsumeConfirmMessage, for currency-charge messages.
        CurrencyChargeMessage message = getResponseData(CurrencyChargeMessage.class, response);
        if (message == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            onCurrencyChargeMessage(message);
        } else {
            ThreadPool.getInstance().mainThread().execute(() -> {
                onCurrencyChargeMessage(message);
            });
        }
    }

    private void onCurrencyChargeMessage(@NonNull CurrencyChargeMessage message) {
        for (IAppPayServiceListener listener : listeners) {
            listener.onCurrencyChargeMessage(message);
        }
    }

    /**
     * 下单结果
     */
    private void onOrderProduct(@NonNull IResponse response) {
        // Handles the order response using the clone from the ext param. It measures delay from
        // the clone's request time, picks report names from the router, then either shows risk
        // verification when the result's expand names a challengeExtension or hands everything to
        // dealOnOrderInter.
        IRequest request = response.getRequest();
        PayOrderResult orderResult = getResponseData(PayOrderResult.class, response);
        if (request != null) {
            ChargeCurrencyReqParams reqParams = (ChargeCurrencyReqParams) request.getExtParam();

            long mDelay = 0;//支付延时
            HiidoReport.ReportInfo orderReportInfo = new HiidoReport.ReportInfo();//支付回调参数
            if (reqParams != null) {
                orderReportInfo.from = reqParams.getFrom();
                orderReportInfo.uid = reqParams.getUid();
                //获取订单的耗时
                long requestTime = reqParams.getRequestTime();
                // Delay example: a request time of 1000 and a current time of 1750 give 750,
                // stored as the text "750".
                mDelay = System.currentTimeMillis() - requestTime;
                orderReportInfo.delay = mDelay + "";
                RouterInfo routerInfo = null;
                Context context = reqParams.getContext();
                if (context != null) {
                    int cmdFrom = request.getReqCommand();
                    RevenueLog.info(TAG, "onOrderProduct---getRouterInfo  cmd:" + reqParams.getCmd() + "iRequest.getReqCommand:" + cmdFrom);
                    // A request command of 0 falls back to 1022, the command this handler serves,
                    // for the router lookup.
                    if (cmdFrom == 0) {
                        cmdFrom = 1022;
                    }
                    routerInfo = RouterResolver.getRouterInfo(context.getApplicationContext(), cmdFrom);
                } else {
                    RevenueLog.error(TAG, "onOrderProduct---context = null:");
                }

                if (null == routerInfo) {
                    orderReportInfo.serviceName = mDefaultServiceName;
                    orderReportInfo.functionName = mDefaultFunctionName;
                } else {
                    orderReportInfo.serviceName = routerInfo.serviceName;
                    orderReportInfo.functionName = routerInfo.functionName;
                }
            }
            RevenueLog.info(TAG, "onOrderProduct---mDefalutServiceName:" + mDefaultServiceName + "---mDefalutFunctionName:" + mDefaultFunctionName +
                    "---mRealFunctionName:" + orderReportInfo.serviceName + "---mRealFunctionName:" + orderReportInfo.functionName);
            // The order id is put on the report record before branching so that dealOnOrderInter's
            // events carry it; it is set again after the branch with the same value.
            if (orderResult != null) {
                orderReportInfo.orderId = orderResult.getOrderId();
            }
            if (reqParams != null) {
                // The risk data is read from the order result's expand field. An empty
                // challengeExtension, or no order result, sends the order straight to
                // dealOnOrderInter, which fails it when the result is missing.
                String challengeExtension = orderResult != null ? getChallengeExtension(orderResult.getExpand()) : null;
                // A non-empty challengeExtension holds the order until the user passes
                // verification; the order's success or failure events are then produced only by a
                // later response.
                if (challengeExtension != null && !challengeExtension.equals("")) {
                    //触发风控，先展示验证页面，验证通过后重新下单
                    RiskImpl.getInstance().showVerifyViewWithInfoString(challengeExtension, new IVerifyResult<String>() {
                        @Override
                        public void onVerifyResult(String result, int challengeResultCode) {
                            // On a passed verification the same clone is sent again as both body
                            // and ext param, keeping its request time, so the next response
                            // measures delay from the first attempt and may trigger verification
                            // again.
                            if (challengeResultCode == 0) {//验证成功
                                IRequest orderRequest = revenueService.obtainRequest(1022, reqParams);
                                orderRequest.setExtParam(reqParams);
                                revenueService.sendRequest(orderRequest);
                            } else {
                                //验证失败码转换为下单失败码
                                int mErrCode = -711;
                                // Verification codes map to order failures: -2 gives -712, -3
                                // gives -713, -4 gives -714, and any other non-zero code gives
                                // -711.
                                switch (challengeResultCode) {
                                    case -2:
                                        mErrCode = -712;
                                        break;
                                    case -3:
                                        mErrCode = -713;
                                        break;
                                    case -4:
                                        mErrCode = -714;
                                        break;
                                }
                                RevenueLog.error(TAG, "onOrderProduc -- order fail！trigger risk,but verify fail! " +
                                        "verify fail code = %d, code = %d, errMsg = %s", challengeResultCode, response.getResponseCode(), response.getMessage());
                                PayCallBackBean payCallBackBean = new PayCallBackBean(null, reqParams.getProductId(), null, reqParams.getRequestTime(), null, null, null, null
                                        , PurchaseStatus.ORDER_FAIL);
                                // The failure reaches the caller only through onFail; no
                                // ORDER_FAIL status and no report event are sent on this path.
                                AppPayServiceImpl.this.onFail(request.getReqSeq(), mErrCode,
                                        "order fail！trigger risk,but verify fail! verify fail code:" + challengeResultCode, reqParams.getCallback(), payCallBackBean);
                            }
                        }
                    });
                } else {
                    dealOnOrderInter(response, reqParams, orderResult, request, orderReportInfo, mDelay);
                }

            }
            if (orderResult != null) {
                orderReportInfo.orderId = orderResult.getOrderId();
            }
        }
    }

    /**
     * IResponse里面包含的data类型
     */
    @Nullable
    private <T> T getResponseData(Class<T> clazz, @NonNull IResponse response) {
        // Class.cast throws ClassCastException when the data has another type; null data gives
        // null, which each handler here treats as no result.
        Object data = response.getResponseData();
        return data != null ? clazz.cast(data) : null;
    }

    /**
     * 查询用户余额
     */
    private void onQueryUserAccount(@NonNull IResponse response) {
        // Success needs both a successful response and data; a successful response with no data
        // still fails the caller, with the response's own code and message. Most other query
        // handlers below follow the same rule.
        IRequest request = response.getRequest();
        MyBalanceResult balanceResult = getResponseData(MyBalanceResult.class, response);
        if (request != null) {
            RequestParams reqParams = (RequestParams) request.getExtParam();
            if (response.isSuccess() && balanceResult != null) {
                onSuccess(reqParams, balanceResult, null);
                RevenueLog.info(TAG, "onQueryUserAccount success");
            } else {
                RevenueLog.error(TAG, "onQueryUserAccount fail code = %d, errMsg = %s", response.getResponseCode(), response.getMessage());
                onFail("", response.getResponseCode(), response.getMessage(), reqParams.getCallback(), null);
            }
        }
    }

    /**
     * 查询用户账户流水
     */
    private void onQueryUserAccountHistory(@NonNull IResponse response) {
        // Same success rule as onQueryUserAccount.
        IRequest request = response.getRequest();
        RevenueRecordResult recordResult = getResponseData(RevenueRecordResult.class, response);
        if (request != null) {
            RequestParams reqParams = (RequestParams) request.getExtParam();
            if (response.isSuccess() && recordResult != null) {
                RevenueLog.info(TAG, "onQueryUserAccountHistory success");
                onSuccess(reqParams, recordResult, null);
            } else {
                RevenueLog.error(TAG, "onQueryUserAccountHistory fail code = %d, errMsg = %s", response.getResponseCode(), response.getMessage());
                onFail("", response.getResponseCode(), response.getMessage(), reqParams.getCallback(), null);
            }
        }
    }

    /**
     * 凭证上报
     */
    private void onReportPurchase(@NonNull IResponse response) {
        // Handles the report response for all report paths: order payments, doHangJob,
        // doHangJobByProductId and the local-cache paths end here. It parses the sent data for
        // bean and report fields, treats success or -20 with data as success, saves or deletes
        // GOOGLE_PLAY local status, and consumes one-time purchases after success.
        IRequest iRequest = response.getRequest();
        ReportPurchaseResult reportResult = getResponseData(ReportPurchaseResult.class, response);
        if (iRequest != null) {
            ReportPurchaseReqParams req = (ReportPurchaseReqParams) iRequest.getExtParam();
            HiidoReport.ReportInfo reportInfo = new HiidoReport.ReportInfo();
            long mDelay = 0;
            String chOrderId;
            String gpOrderId;
            long uid;
            String payLoad;
            long purchaseTime;
            String orderId;
            // These values come from the data that was sent, after payload enrichment, not from
            // the response.
            if (req != null) {
                purchaseTime = getPurchaseTime(req.getData());
                gpOrderId = getGPOrderId(req.getData());
                chOrderId = getCHOrderId(req.getData());
                payLoad = getPayLoad(req.getData());

                // Delay runs from the request time set just before the report was sent, not from
                // the order.
                mDelay = System.currentTimeMillis() - req.getRequestTime();

                reportInfo.purchaseTime = purchaseTime + "";
                reportInfo.gpOrderId = gpOrderId;
                reportInfo.from = req.getFrom();
                reportInfo.uid = req.getUid();
                reportInfo.delay = mDelay + "";
                reportInfo.traceId = req.getTraceid();
                reportInfo.pageId = mPageId;

                orderId = req.getOrderId();
                uid = req.getUid();
                reportInfo.orderId = req.getOrderId();
                RouterInfo routerInfo = null;
                Context context = req.getContext();
                if (context != null) {
                    int cmdFrom = iRequest.getReqCommand();
                    RevenueLog.info(TAG, "onReportPurchase---getRouterInfo  req.getCmd:" + req.getCmd() + "iRequest.getReqCommand:" + cmdFrom);
                    // A request command of 0 falls back to 1045 for the router lookup.
                    if (cmdFrom == 0) {
                        cmdFrom = 1045;
                    }
                    routerInfo = RouterResolver.getRouterInfo(context.getApplicationContext(), cmdFrom);
                }
                if (null == routerInfo) {
                    reportInfo.serviceName = mDefaultServiceName;
                    reportInfo.functionName = mDefaultFunctionName;
                } else {
                    reportInfo.serviceName = routerInfo.serviceName;
                    reportInfo.functionName = routerInfo.functionName;
                }
                RevenueLog.info(TAG, "onReportPurchase---mDefalutServiceName:" + mDefaultServiceName + "---mDefalutFunctionName:" + mDefaultFunctionName +
                        "---mRealFunctionName:" + reportInfo.serviceName + "---mRealFunctionName:" + reportInfo.functionName);
                RevenueLog.infoFormat(TAG, "onReportPurchase-reportResult - delay = %s, orderid = %s, uid = %s, purchaseTime = %s, gpOrderId = %s",
                        mDelay, req.getOrderId(), req.getUid(), purchaseTime, gpOrderId);
            } else {
                // Without params every identifier is empty or zero, and the failure branch below
                // is taken because req is null.
                uid = 0;
                purchaseTime = 0;
                chOrderId = "";
                orderId = "";
                gpOrderId = "";
                payLoad = "";
            }
            //code为-20 表示交易单号已经上报
            if ((!(response.isSuccess() || response.getResponseCode() == -20))
                    || reportResult == null || req == null) {
                // Reached unless the response is successful or -20 and both result data and params
                // exist. Examples: code 0 with data goes to the success branch; -20 with data goes
                // there too; code 0 without data comes here.
                RevenueLog.error(TAG, "onReportPurchase fail code = %d, errMsg = %s, orderid= %s, uid= %s, delay= %s," +
                                " purchaseTime = %s, gpOrderId = %s",
                        response.getResponseCode(), response.getMessage(), orderId, uid, mDelay, purchaseTime, gpOrderId);
                PayCallBackBean payCallBackBean;
                // With result data, a GOOGLE_PLAY failure other than -10 saves REPORT_FAIL with
                // data and sign, so doReportPurchase and doHangJobByLocalCache can send it again.
                if (null != reportResult) {
                    payCallBackBean = new PayCallBackBean(orderId, req.getProductid(), gpOrderId, purchaseTime, chOrderId, payLoad,
                            reportResult.getPurchaseData(), reportResult.getPurchaseSign(), PurchaseStatus.REPORT_FAIL);
                    if (response.getResponseCode() != -10) {
                        if (req.getPayType() == PayType.GOOGLE_PLAY) {
                            PurchaseStatusInfo info = new PurchaseStatusInfo();
                            info.uid = req.getUid();
                            info.status = PurchaseStatus.REPORT_FAIL.getCode();
                            info.productId = req.getProductid();
                            info.chorderid = chOrderId;
                            info.orderId = orderId;
                            info.purchaseData = reportResult.getPurchaseData();
                            info.purchaseSign = reportResult.getPurchaseSign();
                            info.currenttype = req.getCurrencyType();
                            info.usedChannel = req.getUsedChannel();
                            PurchaseStatusImpl.savePurchaseStatus(req.getContext(), info);
                        }
                    } else {
                        RevenueLog.info(TAG, "-10 order:" + orderId);
                    }

                } else {
                    payCallBackBean = new PayCallBackBean(orderId, req.getProductid(), gpOrderId, purchaseTime, null, payLoad,
                            null, null, PurchaseStatus.REPORT_FAIL);
                }
                // Code -10 deletes the saved GOOGLE_PLAY status for this product, uid and order id
                // instead, so the local-cache paths do not send it again.
                if (response.getResponseCode() == -10) {
                    if (req.getPayType() == PayType.GOOGLE_PLAY) {
                        PurchaseStatusImpl.deletePurchaseStatus(req.getContext(), req.getProductid(), req.getUid(), orderId);
                    }
                    RevenueLog.info(TAG, "delete -10 order:" + orderId);

                }
                // The caller gets onFail first and, for an IPayCallback, a REPORT_FAIL status
                // afterwards; both carry the same bean.
                onFail("", response.getResponseCode(), "purchase report fail:" + response.getMessage(),
                        req.getCallback(), payCallBackBean);
                if (iPayReporter != null) {
                    reportInfo.eventId = "7";
                    reportInfo.eventName = "凭证上报失败";
                    reportInfo.resultCode = response.getResponseCode() + "";
                    reportInfo.resultMsg = "purchase report fail:" + response.getMessage();
                    iPayReporter.onPurchaseReportResult(reportInfo);
                    reportInfo.eventId = "101";
                    reportInfo.eventName = "购买业务失败";
                    iPayReporter.onPurchaseSummaryResult(reportInfo);
                }
                if (req != null && response != null && reportResult != null) {
                    CloudLog.log("onReportPurchase", combiCloudLogString(response.getResponseCode(), "reportPurchase fail! failReason:" + response.getMessage(), req.toString(), reportResult.toString()));
                }
                if (req != null && req.getCallback() instanceof IPayCallback) {
                    ((IPayCallback) req.getCallback()).onPayStatus(PurchaseStatus.REPORT_FAIL, payCallBackBean);
                }

            } else {
                // GOOGLE_PLAY status becomes REPORT_SUCCESS before any caller notification, with
                // data and sign from the response.
                if (req.getPayType() == PayType.GOOGLE_PLAY) {
                    PurchaseStatusInfo info = new PurchaseStatusInfo();
                    info.uid = req.getUid();
                    info.status = PurchaseStatus.REPORT_SUCCESS.getCode();
                    info.productId = req.getProductid();
                    info.chorderid = chOrderId;
                    info.orderId = orderId;
                    info.purchaseData = reportResult.getPurchaseData();
                    info.purchaseSign = reportResult.getPurchaseSign();
                    info.currenttype = req.getCurrencyType();
                    info.usedChannel = req.getUsedChannel();
                    PurchaseStatusImpl.savePurchaseStatus(req.getContext(), info);
                }
                PayCallBackBean payCallBackBean = new PayCallBackBean(orderId, req.getProductid(), gpOrderId, purchaseTime, chOrderId,
                        payLoad, reportResult.getPurchaseData(), reportResult.getPurchaseSign(), PurchaseStatus.REPORT_SUCCESS);
                // The caller hears REPORT_SUCCESS first, then onSuccess with "Report Purchase
                // Success!", or onFail for -20 even though this is the success branch.
                if (req.getCallback() instanceof IPayCallback) {
                    ((IPayCallback) req.getCallback()).onPayStatus(PurchaseStatus.REPORT_SUCCESS, payCallBackBean);
                }
                RevenueLog.infoFormat(TAG, "onReportPurchase-reportResult: success  orderid= %s ,delay = %s ," +
                                "uid = %s, purchaseTime = %s, gpOrderId = %s ， SubscriptionType = %s",
                        req.getOrderId(), mDelay, req.getUid(), purchaseTime, gpOrderId, req.getSubscriptionType());
                if (response.getResponseCode() == -20) {
                    onFail("", response.getResponseCode(), "already reported! consumeOrder directly，code = -20!", req.getCallback(), payCallBackBean);
                } else {
                    onSuccess(req, "Report Purchase Success!", payCallBackBean);
                }
                // Only subscription type 0 is consumed here, through the pay method stored in the
                // params; subscriptions are left unconsumed. On a consume success the saved status
                // is deleted; only a consume failure reaches the caller, as a CONSUME_TOKEN_FAIL
                // status.
                if (req.getSubscriptionType() == 0) {
                    IPayMethod payMethod = req.getPayMethod();
                    final long startTime = System.currentTimeMillis();
                    payMethod.doHangJob(req.getContext(), req.getOrderId(),
                            new PurchaseInfo(reportResult.getPurchaseData(), reportResult.getPurchaseSign())
                            , new IResult<String>() {
                                @Override
                                public void onSuccess(String result, PayCallBackBean consumeCallBackBean) {
                                    if (req.getPayType() == PayType.GOOGLE_PLAY) {
                                        PurchaseStatusImpl.deletePurchaseStatus(req.getContext(), req.getProductid(), req.getUid(), orderId);
                                    }
                                    // The consume callbacks reuse the report record, overwriting
                                    // names, delay and event fields, so their events carry the
                                    // report's uid, order id and page id.
                                    long delay = System.currentTimeMillis() - startTime;
                                    reportInfo.serviceName = mDefaultServiceName;
                                    reportInfo.functionName = mDefaultFunctionName;
                                    reportInfo.purchaseTime = purchaseTime + "";
                                    reportInfo.gpOrderId = gpOrderId;
                                    reportInfo.uid = uid;
                                    reportInfo.delay = delay + "";

                                    reportInfo.eventId = "8";
                                    reportInfo.eventName = "继续完成未完成的订单成功 ";
                                    reportInfo.resultCode = "0";
                                    reportInfo.resultMsg = "dohangJob successdata:" + reportResult.getPurchaseData()
                                            + "sign:" + reportResult.getPurchaseSign();
                                    if (iPayReporter != null) {
                                        iPayReporter.onDoHangJob(reportInfo);
                                    }
                                    RevenueLog.infoFormat(TAG, "dohangJob success: delay= %s, orderid= %s, uid= %s, purchaseTime = %s, gpOrderId = %s",
                                            delay, orderId, uid, purchaseTime, gpOrderId);
                                    if (req.getPayType() == PayType.GOOGLE_PLAY) {
                                        PurchaseStatusImpl.deletePurchaseStatus(req.getContext(), req.getProductid(), req.getUid(), orderId);
                                    }
                                }

                                @Override
                                public void onFail(int failCode, String failReason, PayCallBackBean consumeCallBackBean) {
                                    long delay = System.currentTimeMillis() - startTime;
                                    //重新设置几个回调消息
                                    reportInfo.serviceName = mDefaultServiceName;
                                    reportInfo.functionName = mDefaultFunctionName;
                                    reportInfo.purchaseTime = purchaseTime + "";
                                    reportInfo.gpOrderId = gpOrderId;
                                    reportInfo.uid = uid;
                                    reportInfo.delay = delay + "";
                                    reportInfo.eventId = "9";
                                    reportInfo.eventName = "继续完成未完成的订单失败";
                                    reportInfo.resultCode = failCode + "";
                                    reportInfo.resultMsg = "dohangJob fail,failReason:" + failReason + "data:" + reportResult.getPurchaseData()
                                            + "sign:" + reportResult.getPurchaseSign();
                                    if (iPayReporter != null) {
                                        iPayReporter.onDoHangJob(reportInfo);
                                    }
                                    RevenueLog.error(TAG, "dohangJob fail code = %d, errMsg = %s, orderid= %s, uid= %s, delay= %s," +
                                                    " purchaseTime = %s, gpOrderId = %s",
                                            failCode, failReason, orderId, uid, delay, purchaseTime, gpOrderId);

                                    if (req != null && response != null && reportResult != null) {
                                        CloudLog.log("onDoHandJob", combiCloudLogString(failCode, "dohangJob fail! failReason:" + failReason, req.toString(), ""));
                                    }
                                    if (req != null && req.getCallback() instanceof IPayCallback) {
                                        ((IPayCallback) req.getCallback()).onPayStatus(PurchaseStatus.CONSUME_TOKEN_FAIL, PayCallBackBean.Companion.copyWithStatus(payCallBackBean, PurchaseStatus.CONSUME_TOKEN_FAIL));
                                    }
                                }
                            }
                    );
                }
                // Events 6 and 100 go out as soon as consumption has been started, without waiting
                // for its outcome.
                if (iPayReporter != null) {
                    reportInfo.eventId = "6";
                    reportInfo.eventName = "凭证上报成功";
                    reportInfo.resultCode = response.getResponseCode() + "";
                    if (response.getResponseCode() == -20) {
                        reportInfo.resultMsg = "already report success,consumeOrder directly，code = -20!:" + response.getMessage();
                    } else {
                        reportInfo.resultMsg = "purchase report success:" + response.getMessage();
                    }
                    iPayReporter.onPurchaseReportResult(reportInfo);
                    reportInfo.eventId = "100";
                    reportInfo.eventName = "购买业务成功";
                    iPayReporter.onPurchaseSummaryResult(reportInfo);
                }
            }
        }
    }

    /**
     * 处理下单结果：成功则拉起支付，失败则回调失败
     */
    private void dealOnOrderInter(IResponse response, ChargeCurrencyReqParams reqParams, PayOrderResult payResult, IRequest request, HiidoReport.ReportInfo orderReportInfo, long mDelay) {
        // Finishes the order step. Failure means an unsuccessful response, no params or no order
        // result. On success, PAYTM_PAY gets the order result itself; other types save
        // ORDER_SUCCESS for GOOGLE_PLAY, report ORDER_SUCCESS, and start the platform payment
        // through the private requestPay, whose outcome goes to a PayCallbackProxy holding the
        // server order id.
        if (!response.isSuccess() || reqParams == null || payResult == null) {
            if (reqParams != null && payResult != null) {
                RevenueLog.error(TAG, "onOrderProduct -- order fail! orderid = %s ,uid = %s , mDelay = %d, code = %d, errMsg = %s",
                        payResult.getOrderId(), reqParams.getUid(), mDelay, response.getResponseCode(), response.getMessage());
            } else {
                RevenueLog.error(TAG, "onOrderProduc -- order fail ! code = %d, errMsg = %s", response.getResponseCode(), response.getMessage());
            }
            PayCallBackBean payCallBackBean = new PayCallBackBean(null, reqParams.getProductId(), null, reqParams.getRequestTime(), null, null, null, null
                    , PurchaseStatus.ORDER_FAIL);

            // A PAYTM_PAY failure is delivered straight to the callback on the main thread, and
            // the generic onFail below skips that type, so that callback is failed once.
            if (reqParams.getPayType() == PayType.PAYTM_PAY) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ((IPayCallback) reqParams.getCallback()).onFail(response.getResponseCode(), "order fail, fialReason:" + response.getMessage(), null);
                } else {
                    ThreadPool.getInstance().mainThread().execute(() -> {
                        ((IPayCallback) reqParams.getCallback()).onFail(response.getResponseCode(), "order fail, fialReason:" + response.getMessage(), payCallBackBean);
                    });
                }
            }
            // For types other than PAYTM_PAY the ORDER_FAIL status reaches the caller before
            // onFail.
            if (reqParams != null) {
                IPayCallback callback = (IPayCallback) reqParams.getCallback();
                if (callback != null) {
                    callback.onPayStatus(PurchaseStatus.ORDER_FAIL, payCallBackBean);
                }
            }
            // A Paytm order has had its failure above.
            if (reqParams.getPayType() != PayType.PAYTM_PAY) {
                onFail(request.getReqSeq(), response.getResponseCode(), "order fial, fialReason:" + response.getMessage(),
                        reqParams.getCallback(), payCallBackBean);
            }
            if (iPayReporter != null) {
                orderReportInfo.eventId = "2";
                orderReportInfo.eventName = "支付下单失败";
                orderReportInfo.resultCode = response.getResponseCode() + "";
                orderReportInfo.resultMsg = "order fial, fialReason:" + response.getMessage();
                iPayReporter.onOrderResult(orderReportInfo);
                orderReportInfo.eventId = "101";//支付失败
                orderReportInfo.eventName = "购买业务失败";
                iPayReporter.onPurchaseSummaryResult(orderReportInfo);
            }
            CloudLog.log("onOrderProduct", payResult != null ? combiCloudLogString(response.getResponseCode(), "order fial, fialReason:" + response.getMessage(), reqParams.toString(), payResult.toString())
                    : combiCloudLogString(response.getResponseCode(), "order fial, fialReason:" + response.getMessage(), reqParams.toString(), ""));
        } else {
            RevenueLog.infoFormat(TAG, "onOrderProduct --- order sucess! orderid = %s ,uid = %s , mDelay = %d", payResult.getOrderId(),
                    reqParams.getUid(), mDelay);
            // The pay URL doubles as the payload for the platform payment; chOrderId is read from
            // it as JSON and is an empty string when it is not JSON or lacks the key.
            String payUrl = payResult.getPayUrl();
            String chOrderId = getChOrderidByPayload(payUrl);
            PayCallBackBean payCallBackBean = new PayCallBackBean(payResult.getOrderId(), reqParams.getProductId(), null, reqParams.getRequestTime(),
                    chOrderId, payUrl, null, null, PurchaseStatus.ORDER_SUCCESS);
            // PAYTM_PAY receives the PayOrderResult itself through onSuccess, and no platform
            // payment is started here.
            if (reqParams.getPayType() == PayType.PAYTM_PAY) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ((IPayCallback) reqParams.getCallback()).onSuccess(payResult, payCallBackBean);
                } else {
                    ThreadPool.getInstance().mainThread().execute(() -> {
                        //异步回调
                        ((IPayCallback) reqParams.getCallback()).onSuccess(payResult, payCallBackBean);
                    });
                }
            } else {
                if (reqParams.getPayType() == PayType.GOOGLE_PLAY) {
                    PurchaseStatusInfo info = new PurchaseStatusInfo();
                    info.uid = reqParams.getUid();
                    info.status = PurchaseStatus.ORDER_SUCCESS.getCode();
                    info.chorderid = getCHOrderId(payUrl);
                    info.productId = reqParams.getProductId();
                    info.orderId = payResult.getOrderId();
                    info.currenttype = reqParams.getCurrencyType();
                    info.usedChannel = reqParams.getUsedChannel();

                    PurchaseStatusImpl.savePurchaseStatus(reqParams.getContext(), info);
                }
                //回调支付接口
                String closeRiskEnhance = payResult.getCloseRiskEnhance();
                // enhance fills the isTest slot of requestPay and is false only when
                // closeRiskEnhance is exactly "true"; null or any other text keeps it true.
                boolean enhance = true;
                if (closeRiskEnhance != null && closeRiskEnhance.equals("true")) {
                    enhance = false;
                }

                IPayCallback requestPayCallback = (IPayCallback) reqParams.getCallback();
                if (null != requestPayCallback) {
                    requestPayCallback.onPayStatus(PurchaseStatus.ORDER_SUCCESS, payCallBackBean);

                }
                Context context = reqParams.getContext();
                // Without an Activity context the payment is not started and only an error is
                // logged; the caller gets no further callback for this order.
                if (context instanceof Activity) {
                    requestPay((Activity) context, reqParams, reqParams.getPayType(),
                            reqParams.getProductId(), payUrl, enhance,
                            new PayCallbackProxy(reqParams.getPayType(), payResult.getOrderId(), reqParams, payUrl, requestPayCallback));

                } else {
                    RevenueLog.error(TAG, "dealOnOrderInter -- context error!");
                    Log.e(TAG, "dealOnOrderInter -- context error!");
                }
            }
            // Event 1 is reported for every successful order, PAYTM_PAY included.
            if (iPayReporter != null) {
                orderReportInfo.eventId = "1";//埋点
                orderReportInfo.eventName = "支付下单成功";
                orderReportInfo.resultCode = response.getResponseCode() + "";
                orderReportInfo.resultMsg = "order success!" + response.getMessage();
                iPayReporter.onOrderResult(orderReportInfo);
            }
        }
    }

    /**
     * 构造上报数据
     */
    private String combiCloudLogString(int code, String failReason, String request, String response) {
        // Joins the parts into one brace-wrapped text without quoting: code 5, reason "x", request
        // "r" and response "" give {cdoe:5,errorMsg:x,request:r,respone:}.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{").append("cdoe:").append(code).append(",errorMsg:").append(failReason).append(",request:").append(request).append(",respone:").append(response).append("}");
        return buffer.toString();
    }

    /**
     * 查询商品列表结果
     */
    private void onQueryProductList(@NonNull IResponse response) {
        // The shared report fields are filled before the success check, so both outcomes carry
        // delay, names, page id and trace id; events -5 and -4 mark success and failure.
        IRequest request = response.getRequest();
        ProductListResult productListResult = getResponseData(ProductListResult.class, response);
        HiidoReport.ReportInfo orderReportInfo = new HiidoReport.ReportInfo();
        if (request != null) {
            RequestParams params = (RequestParams) request.getExtParam();
            doQueryProductListHiidoCommon(orderReportInfo, request, params);
            if (response.isSuccess() && productListResult != null) {
                //成功
                RevenueLog.info(TAG, "onQueryProductList success");
                onSuccess(params, productListResult, null);
                if (iPayReporter != null) {
                    orderReportInfo.eventId = "-5";//埋点
                    orderReportInfo.eventName = "获取配置列表成功";
                    orderReportInfo.resultCode = response.getResponseCode() + "";
                    orderReportInfo.resultMsg = "queryProductList success!" + response.getMessage();
                    iPayReporter.onQueryProductList(orderReportInfo);
                }
            } else {
                //失败
                RevenueLog.error(TAG, "onQueryProductList fail code = %d, errMsg = %s", response.getResponseCode(), response.getMessage());
                onFail(request.getReqSeq(), response.getResponseCode(), response.getMessage(), params.getCallback(), null);
                if (iPayReporter != null) {
                    orderReportInfo.eventId = "-4";//埋点
                    orderReportInfo.eventName = "获取配置列表失败";
                    orderReportInfo.resultCode = response.getResponseCode() + "";
                    orderReportInfo.resultMsg = "queryProductList fail!" + response.getMessage();
                    iPayReporter.onQueryProductList(orderReportInfo);
                }
            }
        }
    }

    /**
     * 查询商品列表结果Channel
     */
    private void onQueryProductListChannels(@NonNull IResponse response) {
        // Same as onQueryProductList, differing only in log and report messages.
        IRequest request = response.getRequest();
        ProductListResult productListResult = getResponseData(ProductListResult.class, response);
        HiidoReport.ReportInfo orderReportInfo = new HiidoReport.ReportInfo();
        if (request != null) {
            RequestParams params = (RequestParams) request.getExtParam();
            doQueryProductListHiidoCommon(orderReportInfo, request, params);
            if (response.isSuccess() && productListResult != null) {
                //成功
                RevenueLog.info(TAG, "onQueryProductChannelsList success");
                onSuccess(params, productListResult, null);
                if (iPayReporter != null) {
                    orderReportInfo.eventId = "-5";//埋点
                    orderReportInfo.eventName = "获取配置列表成功";
                    orderReportInfo.resultCode = response.getResponseCode() + "";
                    orderReportInfo.resultMsg = "onQueryProductListChannels success!" + response.getMessage();
                    iPayReporter.onQueryProductList(orderReportInfo);
                }
            } else {
                //失败
                RevenueLog.error(TAG, "onQueryProductChannelsList fail code = %d, errMsg = %s", response.getResponseCode(), response.getMessage());
                onFail(request.getReqSeq(), response.getResponseCode(), response.getMessage(), params.getCallback(), null);
                if (iPayReporter != null) {
                    orderReportInfo.eventId = "-4";//埋点
                    orderReportInfo.eventName = "获取配置列表失败";
                    orderReportInfo.resultCode = response.getResponseCode() + "";
                    orderReportInfo.resultMsg = "onQueryProductListChannels fail!" + response.getMessage();
                    iPayReporter.onQueryProductList(orderReportInfo);
                }
            }
        }
    }


    /**
     * Delay uses the request time set when the query was sent. With no context the router lookup
     * is skipped and the defaults apply; unlike the order handlers, a request command of 0 is
     * looked up as it is.
     */
    private void doQueryProductListHiidoCommon(HiidoReport.ReportInfo orderReportInfo, IRequest iRequest, RequestParams req) {
        if (orderReportInfo != null && iRequest != null && req != null) {
            long mDelay = System.currentTimeMillis() - req.getRequestTime();
            orderReportInfo.delay = mDelay + "";
            RouterInfo routerInfo = null;
            Context context = req.getContext();
            if (context != null) {
                int cmdFrom = iRequest.getReqCommand();
                RevenueLog.info(TAG, "doQueryProductListHiidoReport---getRouterInfo  cmd:" + req.getCmd() + "iRequest.getReqCommand:" + cmdFrom);
                routerInfo = RouterResolver.getRouterInfo(context.getApplicationContext(), cmdFrom);
            } else {
                RevenueLog.error(TAG, "doQueryProductListHiidoReport---context = null:");
            }
            if (null == routerInfo) {
                orderReportInfo.serviceName = mDefaultServiceName;
                orderReportInfo.functionName = mDefaultFunctionName;
            } else {
                orderReportInfo.serviceName = routerInfo.serviceName;
                orderReportInfo.functionName = routerInfo.functionName;
            }
            orderReportInfo.pageId = mPageId;
            orderReportInfo.queryTraceId = req.getTraceid();
        }
    }

    /**
     * 查询充值历史结果
     */
    private void onQueryRechargeHistory(@NonNull IResponse response) {
        // Same success rule as onQueryUserAccount.
        IRequest request = response.getRequest();
        RechargeHistoryResult rechargeHistory = getResponseData(RechargeHistoryResult.class, response);
        if (request != null) {
            RequestParams params = (RequestParams) request.getExtParam();
            if (response.isSuccess() && rechargeHistory != null) {
                //成功
                onSuccess(params, rechargeHistory, null);
                RevenueLog.info(TAG, "onQueryRechargeHistory success");
            } else {
                //失败
                RevenueLog.error(TAG, "onQueryRechargeHistory fail code = %d, errMsg = %s", response.getResponseCode(), response.getMessage());
                onFail("", response.getResponseCode(), response.getMessage(), params.getCallback(), null);
            }
        }
    }

    /**
     * 兑换货币
     */
    private void onExchangeCurrency(@NonNull IResponse response) {
        // Same success rule as onQueryUserAccount.
        IRequest request = response.getRequest();
        ExchangeResult exchangeResult = getResponseData(ExchangeResult.class, response);
        if (request != null) {
            RequestParams reqParams = (RequestParams) request.getExtParam();
            if (response.isSuccess() && exchangeResult != null) {
                onSuccess(reqParams, exchangeResult, null);
                RevenueLog.info(TAG, "onExchangeCurrency success");
            } else {
                RevenueLog.error(TAG, "onExchangeCurrency fail code = %d, errMsg = %s", response.getResponseCode(), response.getMessage());
                onFail("", response.getResponseCode(), response.getMessage(), reqParams.getCallback(), null);
            }
        }
    }

    /**
     * 获取充值优惠
     */
    private void onGetChargeCouponDiscount(@NonNull IResponse response) {
        IRequest request = response.getRequest();
        CouponDiscountResult couponDiscountResult = getResponseData(CouponDiscountResult.class, response);
        if (request != null) {
            RequestParams reqParams = (RequestParams) request.getExtParam();
            if (response.isSuccess() && couponDiscountResult != null) {
                RevenueLog.info(TAG, "onGetChargeCouponDiscount success");
                onSuccess(reqParams, couponDiscountResult, null);
            } else {
                RevenueLog.error(TAG, "onGetChargeCouponDiscount fail code = %d, errMsg = %s", response.getResponseCode(), response.getMessage());
                // This handler and the next two pass the request sequence to onFail while the
                // others pass an empty string; onFail does not use it.
                onFail(request.getReqSeq(), response.getResponseCode(), response.getMessage(), reqParams.getCallback(), null);
            }
        }
    }

    /**
     * 是否参与充值活动
     */
    private void onGetHasChargeInActivity(@NonNull IResponse response) {
        IRequest request = response.getRequest();
        HasChargeInActivityResult hasChargeInActivityResult = getResponseData(HasChargeInActivityResult.class, response);
        if (request != null) {
            RequestParams reqParams = (RequestParams) request.getExtParam();
            if (response.isSuccess() && hasChargeInActivityResult != null) {
                RevenueLog.info(TAG, "onGetHasChargeInActivity success");
                onSuccess(reqParams, hasChargeInActivityResult, null);
            } else {
                RevenueLog.error(TAG, "onGetHasChargeInActivity fail code = %d, errMsg = %s", response.getResponseCode(), response.getMessage());
                onFail(request.getReqSeq(), response.getResponseCode(), response.getMessage(), reqParams.getCallback(), null);
            }
        }
    }

    /**
     * 获取用户优惠券结果
     */
    private void onGetUserCouponStore(@NonNull IResponse response) {
        IRequest request = response.getRequest();
        UserCouponStoreResult userCouponStoreResult = getResponseData(UserCouponStoreResult.class, response);
        if (request != null) {
            RequestParams reqParams = (RequestParams) request.getExtParam();
            if (response.isSuccess() && userCouponStoreResult != null) {
                RevenueLog.info(TAG, "onGetUserCouponStore success");
                onSuccess(reqParams, userCouponStoreResult, null);
            } else {
                RevenueLog.error(TAG, "onGetUserCouponStore fail code = %d, errMsg = %s", response.getResponseCode(), response.getMessage());
                onFail(request.getReqSeq(), response.getResponseCode(), response.getMessage(), reqParams.getCallback(), null);
            }
        }
    }

    /**
     * Casts the params callback to an IResult of the result type; null params or a null callback
     * drop the result. The callback runs on the main thread, synchronously when already there.
     */
    public <T> void onSuccess(RequestParams reqParams, T t, PayCallBackBean payCallBackBean) {
        if (reqParams == null) {
            return;
        }
        IResult<T> callback = (IResult<T>) reqParams.getCallback();
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onSuccess(t, payCallBackBean);
        } else {
            ThreadPool.getInstance().mainThread().execute(() -> {
                callback.onSuccess(t, payCallBackBean);
            });
        }
    }

    /**
     * reqSeq is not used. Same main-thread rule as onSuccess; a null callback drops the failure.
     */
    public void onFail(String reqSeq, int code, String reason, IResult callback, PayCallBackBean payCallBackBean) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onFail(code, reason, payCallBackBean);
        } else {
            ThreadPool.getInstance().mainThread().execute(() -> {
                callback.onFail(code, reason, payCallBackBean);
            });
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * 卡单补单上报结果的回调
     */
    public class DoHangJobCallback implements IResult<String> {

        /**
         * Stands in as the params callback of re-reported purchases, so onReportPurchase's
         * onSuccess and onFail pass through it. purchaseInfo is the purchase to consume when the
         * server answers -20 or the purchase is already in a purchased state.
         */
        public PurchaseInfo purchaseInfo;
        public IResult<String> callback;
        public ReportPurchaseReqParams params;
        public Context context;

        /**
         * type is not stored; consumption below always uses GOOGLE_PLAY.
         */
        public DoHangJobCallback(final Context context, final ReportPurchaseReqParams params, PurchaseInfo purchaseInfo, PayType type, IResult<String> callback) {
            this.purchaseInfo = purchaseInfo;
            this.callback = callback;
            this.params = params;
            this.context = context;
        }

        @Override
        public void onSuccess(String result, PayCallBackBean payCallBackBean) {
            // Success passes straight through with its bean.
            callback.onSuccess(result, payCallBackBean);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public void onFail(int failCode, String failReason, PayCallBackBean payCallBackBean) {
            // For -20 with subscription type 0 the purchase is consumed with no result callback,
            // and the caller is failed with a fixed message and no bean; for other types the
            // failure passes on with the bean.
            if (failCode == -20) {
                //非订阅商品直接消耗
                if (params != null && params.getSubscriptionType() == 0) {
                    consumeProduct(context, PayType.GOOGLE_PLAY, purchaseInfo, null);
                    callback.onFail(failCode, "DoHangJobProxy, already reported! consumeOrder directly", null);
                } else {
                    callback.onFail(failCode, "DoHangJobProxy, already reported!", payCallBackBean);
                }
            } else {
                String data = purchaseInfo != null ? purchaseInfo.data : "";
                // For any other code, non-empty data whose purchaseState is not 4 leads to
                // consumption for subscription type 0; other types pass the failure on.
                // getPurchaseState gives 1 when the key is missing or the data is not JSON. So
                // {"purchaseState":4} passes the failure on, while {} is consumed.
                if (!TextUtils.isEmpty(data) && getPurchaseState(data) != 4) {
                    //非订阅商品直接消耗
                    if (params != null && params.getSubscriptionType() == 0) {
                        consumeProduct(context, PayType.GOOGLE_PLAY, purchaseInfo, null);
                        callback.onFail(failCode, "DoHangJobProxy, already purchased! consumeOrder directly", null);
                    } else {
                        callback.onFail(failCode, failReason, payCallBackBean);
                    }
                } else {
                    callback.onFail(failCode, failReason, payCallBackBean);
                }
            }
        }
    }

    /**
     * 支付回调代理，负责状态保存、凭证上报和打点
     */
    public class PayCallbackProxy implements IPayCallback<PurchaseInfo> {

        /**
         * Sits between the pay method and the caller's callback: it saves GOOGLE_PLAY status,
         * turns a GOOGLE_PLAY purchase into a report, recovers purchases after failures and
         * reports pay events. orderId stays empty on the payWithProductId path and holds the
         * server order id when dealOnOrderInter builds it.
         */
        public String orderId = "";
        public PayType payType;
        public long requestTime;
        public ChargeCurrencyReqParams params;
        public IPayCallback callback;
        public String payload;
        /**
         * One record serves all of this proxy's events; each event sets only some fields, so
         * values from an earlier event, such as gpOrderId, can remain on later ones.
         */
        public HiidoReport.ReportInfo reportInfo;

        public PayCallbackProxy(PayType payType, String orderId,
                                ChargeCurrencyReqParams params, String payload, IPayCallback callback) {
            this.payType = payType;

            if (orderId != null) {
                this.orderId = orderId;
            }

            // Creation time is when the platform payment starts, so pay delays are measured from
            // here, not from the order request.
            requestTime = System.currentTimeMillis();
            this.params = params;
            this.callback = callback;
            this.payload = payload;

            this.reportInfo = new HiidoReport.ReportInfo();
            reportInfo.from = params.getFrom();
            reportInfo.uid = params.getUid();
            reportInfo.orderId = this.orderId;
            reportInfo.serviceName = mDefaultServiceName;
            reportInfo.functionName = mDefaultFunctionName;
            reportInfo.traceId = params.getTraceid();
            reportInfo.pageId = mPageId;
        }

        @Override
        public void onPayStart() {
            // The caller hears the PAY_START status and then onPayStart; GOOGLE_PLAY also saves
            // PAY_START locally with no purchase data or chOrderId yet.
            if (callback != null) {
                String chOrderId = getChOrderidByPayload(payload);
                PayCallBackBean payCallBackBean = new PayCallBackBean(orderId, params.getProductId(), "", requestTime,
                        chOrderId, payload, null, null, PurchaseStatus.PAY_START);
                callback.onPayStatus(PurchaseStatus.PAY_START, payCallBackBean);
                callback.onPayStart();
            }
            if (params.getPayType() == PayType.GOOGLE_PLAY) {
                PurchaseStatusInfo info = new PurchaseStatusInfo();
                info.uid = params.getUid();
                info.status = PurchaseStatus.PAY_START.getCode();
                info.productId = params.getProductId();
                info.orderId = orderId;
                info.currenttype = params.getCurrencyType();
                info.usedChannel = params.getUsedChannel();
                PurchaseStatusImpl.savePurchaseStatus(params.getContext(), info);
            }
            long delay = System.currentTimeMillis() - requestTime;
            RevenueLog.info(TAG, String.format(Locale.ENGLISH, "---PayCallbackProxy-onPayStart: requestTime = %s, delay = %s, uid = %s, orderid = %s",
                    requestTime, delay + "", params.getUid(), orderId));
            if (iPayReporter != null) {
                reportInfo.delay = delay + "";
                reportInfo.eventId = "3";
                reportInfo.eventName = "支付页面被拉起";
                reportInfo.resultCode = "0";
                reportInfo.resultMsg = "start pay---Pull up the payment page";
                iPayReporter.onPayStart(reportInfo);
            }
        }

        @Override
        public void onPayStatus(PurchaseStatus status, PayCallBackBean payCallBackBean) {
            // Statuses from the pay method go straight to the caller.
            callback.onPayStatus(status, payCallBackBean);
        }

        @Override
        public void onSuccess(PurchaseInfo purchaseInfo, PayCallBackBean payCallBackBean) {

            // GOOGLE_PLAY saves PAY_SUCCESS with data and sign and reports the purchase with
            // command 1045; that caller's onSuccess comes later from onReportPurchase. Other types
            // call onSuccess here at once. A null purchaseInfo skips both and still sends the
            // status and event 4.
            long delay = System.currentTimeMillis() - requestTime;
            String gpOrderId = "";
            long purchaseTime = 0;
            if (purchaseInfo != null) {
                String data = purchaseInfo.data;
                if (payType == PayType.GOOGLE_PLAY) {
                    // Saving needs the params' PayType to be GOOGLE_PLAY as well; on the
                    // payWithProductId path requestPayWithRetry sets it to the proxy's type.
                    if (params.getPayType() == PayType.GOOGLE_PLAY) {
                        PurchaseStatusInfo info = new PurchaseStatusInfo();
                        info.uid = params.getUid();
                        info.status = PurchaseStatus.PAY_SUCCESS.getCode();
                        info.productId = params.getProductId();
                        info.orderId = orderId;
                        info.purchaseData = data;
                        info.purchaseSign = purchaseInfo.signature;
                        info.currenttype = params.getCurrencyType();
                        info.usedChannel = params.getUsedChannel();
                        PurchaseStatusImpl.savePurchaseStatus(params.getContext(), info);
                    }
                    //支付成功(Google Pay)，开始上报凭证
                    reportPurchase(params, data, purchaseInfo.signature, orderId, callback);
                    RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                            "pay success, start to reportPurchase! ---PayCallbackProxy requestTime =%s , Uid =%s, OrderId =%s", requestTime, params.getUid(), orderId));
                    // purchaseTime and gpOrderId feed event 4; for other types they stay 0 and
                    // empty.
                    purchaseTime = getPurchaseTime(data);
                    gpOrderId = getGPOrderId(data);
                    if (payCallBackBean == null) {
                        payCallBackBean = new PayCallBackBean(orderId, params.getProductId(), gpOrderId, purchaseTime, null, payload, data,
                                purchaseInfo.signature, PurchaseStatus.PAY_SUCCESS);
                    }
                } else {
                    if (payCallBackBean == null) {
                        payCallBackBean = new PayCallBackBean(orderId, params.getProductId(), "", requestTime, null, payload, null, null,
                                PurchaseStatus.PAY_SUCCESS);
                    }
                    callback.onSuccess("pay success!", payCallBackBean);
                    RevenueLog.info(TAG, String.format(Locale.ENGLISH, "---PayCallbackProxy-pay-onSuccess: requestTime = %s, delay = %s, Uid =%s, OrderId =%s",
                            requestTime, delay + "", params.getUid(), orderId));
                }
            }
            // PAY_SUCCESS is sent after reportPurchase, which already sent REPORT_START
            // synchronously, so on GOOGLE_PLAY the caller sees REPORT_START before PAY_SUCCESS.
            if (callback != null) {
                callback.onPayStatus(PurchaseStatus.PAY_SUCCESS, payCallBackBean);
            }
            if (iPayReporter != null) {
                reportInfo.gpOrderId = gpOrderId;
                reportInfo.purchaseTime = purchaseTime + "";
                reportInfo.delay = delay + "";//支付时延
                reportInfo.eventId = "4";
                reportInfo.eventName = "支付成功";
                reportInfo.resultCode = "0";
                reportInfo.resultMsg = "pay success!";
                iPayReporter.onPayResult(reportInfo);
            }
        }

        @Override
        public void onFail(int failCode, String reason, PayCallBackBean payCallBackBean) {

            // For GOOGLE_PLAY a failure is first checked against unconsumed purchases: if the
            // first one has this product id, it is reported as a purchase and the caller never
            // gets onFail. Otherwise the failure is sent and one more check runs 60000 ms later.
            // If the check itself fails, the failure is sent with that check's bean.
            if (payType == PayType.GOOGLE_PLAY) {
                //查询是否有卡单：商品ID一致则重新上报凭证，否则回调失败并在60秒后再查一次
                long delay = System.currentTimeMillis() - requestTime;
                // Only the first unconsumed purchase is compared, because hasHangPayJob passes on
                // element 0 of the list.
                hasHangPayJob(params.getContext(), payType, new IResult<PurchaseInfo>() {
                    @Override
                    public void onSuccess(PurchaseInfo purchaseInfo, PayCallBackBean payCallBackBean) {
                        String dohangProductId = getProductId(purchaseInfo.data);//钱包里面的商品ID
                        RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                                "---PayCallbackProxy, pay onFail--hasHangPayJob: requestTime = %s, delay = %s, uid = %s, orderid = %s, dohangProductId = %s",
                                requestTime, delay + "", params.getUid(), orderId, dohangProductId));
                        if (dohangProductId.equals(params.getProductId())) {
                            RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                                    "---PayCallbackProxy, pay onFail--hasHangPayJob, dohangProductId = productId, start to reportPurchase"));
                            long purchaseTime = getPurchaseTime(purchaseInfo.data);
                            String gpOrderIdHas = getGPOrderId(purchaseInfo.data);

                            if (iPayReporter != null) {
                                reportInfo.gpOrderId = gpOrderIdHas;
                                reportInfo.purchaseTime = purchaseTime + "";
                                reportInfo.delay = delay + "";//支付时延
                                reportInfo.eventId = "5";
                                reportInfo.eventName = "支付失败";
                                reportInfo.resultCode = failCode + "";
                                reportInfo.resultMsg = "pay Fail! but hasHangPayJob, dohangProductId=" + dohangProductId + "," +
                                        "current productId=" + params.getProductId() + "," +
                                        "orderid:" + orderId + "," +
                                        " gpOrderIdHas:" + gpOrderIdHas + "," +
                                        "failReason" + reason;
                                iPayReporter.onPayResult(reportInfo);
                            }
                            // The report uses this proxy's orderId, so the recovered purchase is
                            // tied to the current order and its events reach the same callback.
                            AppPayServiceImpl.this.reportPurchase(params, purchaseInfo.data, purchaseInfo.signature, orderId, callback);
                        } else {
                            RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                                    "---PayCallbackProxy, pay onFail--no hasHangPayJob: requestTime = %s, delay = %s, uid = %s, orderid = %s, dohangProductId = %s",
                                    requestTime, delay + "", params.getUid(), orderId, dohangProductId));
                            //支付失败了 回调失败原因
                            sendPayFail(failCode, reason, payCallBackBean);
                            //60秒后再查一次是否有卡单
                            ThreadPool.getInstance().mainThread().postDelay(new Runnable() {
                                @Override
                                public void run() {
                                    AppPayServiceImpl.this.hasHangPayJob(params.getContext(), payType, new IResult<PurchaseInfo>() {
                                        @Override
                                        public void onSuccess(PurchaseInfo retryPurchaseInfo, PayCallBackBean retryCallBackBean) {
                                            // The delayed check acts only on a product match; any
                                            // other outcome, failure included, is silent. A match
                                            // reports the purchase to a caller that has already
                                            // received onFail, so its report outcome arrives after
                                            // that failure.
                                            if (getProductId(retryPurchaseInfo.data).equals(params.getProductId())) {

                                                long purchaseTime = getPurchaseTime(retryPurchaseInfo.data);
                                                String gpOrderIdHas = getGPOrderId(retryPurchaseInfo.data);
                                                if (iPayReporter != null) {
                                                    reportInfo.gpOrderId = gpOrderIdHas;
                                                    reportInfo.purchaseTime = purchaseTime + "";
                                                    reportInfo.delay = delay + "";//支付时延
                                                    reportInfo.eventId = "5";
                                                    reportInfo.eventName = "支付失败";
                                                    reportInfo.resultCode = failCode + "";
                                                    reportInfo.resultMsg = "pay Fail! but hasHangPayJob-- 60s retry!, dohangProductId=" + dohangProductId + ","
                                                            + "current productId=" + params.getProductId() + ","
                                                            + "orderid:" + orderId + ","
                                                            + " gpOrderIdHas:" + gpOrderIdHas + ","
                                                            + "failReason" + reason;
                                                    iPayReporter.onPayResult(reportInfo);
                                                }
                                                AppPayServiceImpl.this.reportPurchase(params, retryPurchaseInfo.data, retryPurchaseInfo.signature, orderId, callback);
                                            }
                                        }

                                        @Override
                                        public void onFail(int code, String failReason, PayCallBackBean retryCallBackBean) {

                                        }
                                    });
                                }
                            }, 60000L);
                        }
                    }

                    @Override
                    public void onFail(int code, String failReason, PayCallBackBean hangCallBackBean) {
                        sendPayFail(failCode, reason, hangCallBackBean);
                    }
                });
            } else {
                sendPayFail(failCode, reason, payCallBackBean);
            }
        }

        /**
         * When callback is set, any incoming bean is replaced by a new one before use. GOOGLE_PLAY
         * with fail code 1 becomes PAY_CANCEL, every other pair PAY_FAIL: GOOGLE_PLAY code 6 gives
         * PAY_FAIL, another type with code 1 gives PAY_FAIL. Status comes before onFail, and the
         * report marks event 5 then 101.
         */
        public final void sendPayFail(int failCode, String reason, PayCallBackBean payCallBackBean) {
            if (payCallBackBean == null) {
                payCallBackBean = new PayCallBackBean(orderId, params.getProductId(), "", requestTime, null, payload, null, null,
                        PurchaseStatus.PAY_FAIL);
            }
            if (callback != null) {
                if (payType != PayType.GOOGLE_PLAY || failCode != 1) {
                    payCallBackBean = new PayCallBackBean(orderId, params.getProductId(), "", requestTime, null, payload, null, null,
                            PurchaseStatus.PAY_FAIL);
                    callback.onPayStatus(PurchaseStatus.PAY_FAIL, payCallBackBean);
                } else {
                    payCallBackBean = new PayCallBackBean(orderId, params.getProductId(), "", requestTime, null, payload, null, null,
                            PurchaseStatus.PAY_CANCEL);
                    callback.onPayStatus(PurchaseStatus.PAY_CANCEL, payCallBackBean);
                }
                callback.onFail(failCode, "pay fail! failReason:" + reason, payCallBackBean);
            }
            long delay = System.currentTimeMillis() - requestTime;
            RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                    "---PayCallbackProxy, pay onFail: requestTime = %s, delay = %s, uid = %s, orderid = %s", requestTime, delay + "", params.getUid(), orderId));
            if (iPayReporter != null) {
                reportInfo.delay = delay + "";
                reportInfo.eventId = "5";
                reportInfo.eventName = "支付失败";
                reportInfo.resultCode = failCode + "";
                reportInfo.resultMsg = "pay fail! failReason:" + reason;
                iPayReporter.onPayResult(reportInfo);
                reportInfo.eventId = "101";
                iPayReporter.onPurchaseSummaryResult(reportInfo);
            }
            // Cloud logging is skipped for fail code 1 on every type.
            if (params != null && failCode != 1) {
                CloudLog.log("onRequestPay", combiCloudLogString(failCode, "pay fail! failReason:" + reason, params.toString(), ""));
            }
        }
    }

    /**
     * true only when both are non-null; callers that get false return without calling anyone.
     */
    private boolean checkNotNull(RequestParams params, IResult callback) {
        return params != null && callback != null;
    }

    /**
     * 微信支付结果
     */
    @Override
    public void onWxPayResult(int errcode, String errMsg) {
        // Passes the result on to the WECHAT_PAY method; ignored when the factory has none.
        IPayMethod method = PayMethodFactory.valueOf(PayType.WECHAT_PAY);
        if (method != null) {
            method.onWxPayResult(errcode, errMsg);
        }
    }

    /**
     * 解析purchaseState
     */
    private int getPurchaseState(String purchaseData) {
        // Gives 1 when the data is null, not JSON or lacks purchaseState, and optInt also gives 1
        // for a non-numeric value, so {"purchaseState":"x"} yields 1.
        int purchaseState = 1;
        JSONObject mJsonObject = null;
        if (purchaseData != null) {
            try {
                mJsonObject = new JSONObject(purchaseData);
                purchaseState = mJsonObject.optInt("purchaseState", 1);
            } catch (JSONException e) {
                e.printStackTrace();
                RevenueLog.error(TAG, String.format(Locale.ENGLISH,
                        "data parser fail --getPurchaseState--PayCallbackProxy data =%s , Exception =%s", purchaseData, e.getMessage()));
            }
        }

        RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                "data parser success ---PayCallbackProxy data =%s , purchaseState =%d", purchaseData, purchaseState));
        return purchaseState;
    }

    /**
     * 解析交易时间
     */
    private long getPurchaseTime(String purchaseData) {
        // Gives 0 when the data is null, not JSON or lacks a numeric purchaseTime; org.json
        // getLong also converts numeric text, so "123" yields 123.
        long purchaseTime = 0;
        if (purchaseData != null) {
            try {
                JSONObject mJsonObject = new JSONObject(purchaseData);
                purchaseTime = mJsonObject.getLong("purchaseTime");
            } catch (JSONException e) {
                e.printStackTrace();
                RevenueLog.error(TAG, String.format(Locale.ENGLISH,
                        "data parser fail --getPurchaseTime--PayCallbackProxy data =%s , Exception =%s", purchaseData, e.getMessage()));
            }
        }

        RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                "data parser success ---PayCallbackProxy data =%s , purchaseTime =%s", purchaseData, purchaseTime));
        return purchaseTime;
    }

    /**
     * 解析谷歌订单号
     */
    private String getGPOrderId(String purchaseData) {
        // Reads the platform order id from the purchase JSON; an empty string when the data is
        // null, not JSON or lacks orderId.
        String orderId = "";
        if (purchaseData != null) {
            try {
                JSONObject mJsonObject = new JSONObject(purchaseData);
                orderId = mJsonObject.getString("orderId");
            } catch (JSONException e) {
                e.printStackTrace();
                RevenueLog.error(TAG, String.format(Locale.ENGLISH,
                        "data parser fail --getPurchaseTime--PayCallbackProxy data =%s , Exception =%s", purchaseData, e.getMessage()));
            }
        }

        RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                "data parser success ---PayCallbackProxy data =%s , orderId =%s", purchaseData, orderId));
        return orderId;
    }

    /**
     * 解析风控数据中的challengeExtension
     */
    private String getChallengeExtension(String purchaseData) {
        // riskData is read from the outer JSON and parsed again as JSON, which must hold
        // challengeExtension. Example: {"riskData":"{\"challengeExtension\":\"abc\"}"} gives
        // "abc". Any missing or empty level or parse error gives an empty string, which
        // onOrderProduct treats as no challenge.
        String challengeExtension = "";
        if (purchaseData != null) {
            try {
                JSONObject mJsonObject = new JSONObject(purchaseData);
                String riskData = mJsonObject.getString("riskData");
                if (riskData != null && !riskData.equals("")) {
                    JSONObject riskJson = new JSONObject(riskData);
                    challengeExtension = riskJson.getString("challengeExtension");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                RevenueLog.error(TAG, String.format(Locale.ENGLISH,
                        "data parser fail --getChallengeExtension--PayCallbackProxy data =%s , Exception =%s", purchaseData, e.getMessage()));
            }
        }

        RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                "data parser success ---getChallengeExtension data =%s , purchaseTime =%s", purchaseData, challengeExtension));
        return challengeExtension;
    }

    /**
     * 解析商品ID
     */
    final String getProductId(String purchaseData) {
        // An empty string when the data is null, not JSON or lacks productId; callers compare with
        // equals, so that value never matches a non-empty product id.
        String productId = "";
        if (purchaseData != null) {
            try {
                JSONObject mJsonObject = new JSONObject(purchaseData);
                productId = mJsonObject.getString("productId");
            } catch (JSONException e) {
                e.printStackTrace();
                RevenueLog.error(TAG, String.format(Locale.ENGLISH,
                        "data parser fail --productId--PayCallbackProxy data =%s , Exception =%s", purchaseData, e.getMessage()));
            }
        }

        RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                "data parser success ---PayCallbackProxy data =%s , orderId =%s", purchaseData, productId));
        return productId;

    }

    /**
     * 根据ProductId拿到PurchaseInfo
     */
    final PurchaseInfo getPurchaseInfoByProductId(String productId, List<PurchaseInfo> purchaseInfolist) {
        // Returns the first purchase whose data has the product id, else null. Purchases whose
        // data is not JSON are skipped, and a missing key reads as an empty string through
        // optString, so an empty product id matches the first purchase without one.
        PurchaseInfo purchaseInfo = null;
        for (PurchaseInfo info : purchaseInfolist) {
            try {
                JSONObject mJsonObject = new JSONObject(info.data);
                String dohangProductId = mJsonObject.optString("productId");
                if (dohangProductId.equals(productId)) {
                    purchaseInfo = info;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
        }
        return purchaseInfo;

    }

    /**
     * 构造凭证上报参数
     */
    final ReportPurchaseReqParams getReportRequestParams(Context context, Long uid, String token, int usedChannel, int currencyType,
                                                         PurchaseInfo purchaseInfo, PayType type, int subscriptionType, IToken tokenCallback) {
        // Builds report params from the given fields plus this service's appId and client version,
        // with sid 0; data, sign, context and callback are left for the caller to set.
        ReportPurchaseReqParams params = new ReportPurchaseReqParams();
        params.setUid(uid);
        params.setToken(token);
        params.setAppId(appId);
        params.setSid(0);
        params.setUsedChannel(usedChannel);
        params.setCurrencyType(currencyType);
        params.setClientVersion(mClientVer);
        params.setPurchaseInfo(purchaseInfo);
        params.setPayType(type);
        params.setSubscriptionType(subscriptionType);
        params.setTokenCallback(tokenCallback);
        return params;
    }

    /**
     * 获取chOrderId
     */
    private String getCHOrderId(String paramCallBackData) {
        // Reads chOrderId; an empty string when the data is null, not JSON or lacks the key.
        String orderId = "";
        if (paramCallBackData != null) {
            try {
                JSONObject mJsonObject = new JSONObject(paramCallBackData);
                orderId = mJsonObject.getString("chOrderId");
            } catch (JSONException e) {
                e.printStackTrace();
                RevenueLog.error(TAG, String.format(Locale.ENGLISH,
                        "data parser fail --getCHOrderId--PayCallbackProxy data =%s , Exception =%s", paramCallBackData, e.getMessage()));
            }
        }

        RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                "data parser success ---PayCallbackProxy data =%s , chorderId =%s", paramCallBackData, orderId));
        return orderId;
    }

    /**
     * 从payload中获取chOrderId
     */
    private String getChOrderidByPayload(String paramCallBackData) {
        // Gives the same value as getCHOrderId for every input, the value or an empty string; only
        // its logging differs.
        String orderId = "";
        if (paramCallBackData != null) {
            try {
                JSONObject mJsonObject = new JSONObject(paramCallBackData);
                String value = mJsonObject.getString("chOrderId");
                if (value != null && !value.equals("")) {
                    orderId = value;
                } else {
                    RevenueLog.error(TAG, String.format(Locale.ENGLISH,
                            "data parser fail --getChOrderidByPayload =null "));
                }
                return orderId;
            } catch (JSONException e) {
                e.printStackTrace();
                RevenueLog.error(TAG, String.format(Locale.ENGLISH,
                        "data parser fail --getPayLoad--getChOrderidByPayload data =%s , Exception =%s", paramCallBackData, e.getMessage()));
            }
        }

        RevenueLog.info(TAG, String.format(Locale.ENGLISH,
                "data parser success ---getChOrderidByPayload data =%s , getPayLoad =%s", paramCallBackData, ""));
        return "";
    }

    /**
     * 通过商品ID查询并处理卡单
     */
    @Override
    public boolean doHangJobByProductId(@NonNull final Context context, @NonNull final DoHangPayJobReqParams params,
                                        final PayType type, int retryCount, int intervalMs, int timeOutMs, IResult<String> callback) {
        // Looks up a past purchase of the product through the pay method and re-reports it with
        // packageName added to its JSON. Returns false only for a null callback and true
        // otherwise, even after failing an unsupported type with NOT_SUPPORT.
        RevenueLog.info(TAG, "---doHangJobByProductId---");
        if (callback == null) {
            return false;
        }

        final HiidoReport.ReportInfo hiidodoHangJobReportInfo = new HiidoReport.ReportInfo();
        hiidodoHangJobReportInfo.from = params.getFrom();
        hiidodoHangJobReportInfo.uid = params.getUid();
        final IPayMethod method = PayMethodFactory.valueOf(type);
        if (method == null || !method.isSupported(context)) {
            callback.onFail(IPayMethod.Status.NOT_SUPPORT.getCode(), IPayMethod.Status.NOT_SUPPORT.getMessage(), null);
            return true;
        }
        method.queryHistoryPurchaseByProductId(params.getProductId(), new IResult<PurchaseInfo>() {
            @Override
            public void onSuccess(PurchaseInfo result, PayCallBackBean payCallBackBean) {
                // params double as report params: on a found purchase they get context, retry
                // values, pay method and time, productid is copied from getProductId, and the
                // callback is wrapped in DoHangJobCallback.
                params.setContext(context);
                params.setRetryCount(retryCount);
                params.setIntervalMs(intervalMs);
                params.setTimeOutMs(timeOutMs);
                params.setPayMethod(method);
                params.setRequestTime(System.currentTimeMillis());
                params.setProductid(params.getProductId());
                params.setCallback(new DoHangJobCallback(context, params, result, type, callback));

                String data = result.data;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Example: data {"productId":"p"} with package name q becomes JSON holding
                    // both productId and packageName; data that is not JSON is sent unchanged.
                    jsonObject.put("packageName", params.getPackageName());//附带包名
                    data = jsonObject.toString();
                } catch (JSONException e) {
                    RevenueLog.error(TAG, "doHangJobByProductId fail errMsg = %s", e.getMessage());
                }
                reportPurchase(params, data, result.signature);
                // Event 102 goes out as soon as the report is sent; the server's answer comes
                // later through DoHangJobCallback.
                hiidodoHangJobReportInfo.resultCode = "0";
                hiidodoHangJobReportInfo.resultMsg = "处理卡单成功";
                hiidodoHangJobReportInfo.eventId = "102";
                hiidodoHangJobReportInfo.eventName = "处理卡单成功";
                if (iPayReporter != null) {
                    iPayReporter.onDoHangJobByProductId(hiidodoHangJobReportInfo);
                }
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onFail(int failCode, String failReason, PayCallBackBean payCallBackBean) {
                callback.onFail(failCode, failReason, payCallBackBean);
                hiidodoHangJobReportInfo.resultCode = failCode + "";
                hiidodoHangJobReportInfo.resultMsg = failReason;
                hiidodoHangJobReportInfo.eventId = "103";
                hiidodoHangJobReportInfo.eventName = "处理卡单失败";
                if (iPayReporter != null) {
                    iPayReporter.onDoHangJobByProductId(hiidodoHangJobReportInfo);
                }
            }
        });

        return true;
    }

    /**
     * 根据本地缓存的购买状态补报凭证
     */
    @Override
    public boolean doReportPurchase(@NonNull Context context, @NonNull long uid, @NonNull String productId, @NonNull PayType type, IResult<String> callback) {
        // Reads the saved status for this product and uid and re-reports it through
        // PurchaseReportCallback; always returns true, and the outcome arrives only through
        // callback.
        RevenueLog.info(TAG, "---doReportPurchase---");
        PurchaseStatusImpl.readPurchaseStatus(context, productId, String.valueOf(uid), new PurchaseReportCallback(this, uid, type, context, callback));
        return true;
    }

    /**
     * 查询卡单后继续下单的回调
     */
    private static class UnconsumedOrderCallback implements IResult<List<PurchaseInfo>> {

        /**
         * Answers hasHangPayJobAndDoHangPayJob's check. Both outcomes reach the caller as
         * onSuccess with an empty string and a CONSUME_TOKEN_FAIL bean stamped with productId and
         * the current time; the found purchases are not examined.
         */
        private String productId;
        private Long uid;
        private IResult<String> callback;
        private Context context;
        private PayType payType;
        private AppPayServiceImpl outer;
        private String token;
        private int usedChannel;
        private int currencyType;
        private int subscriptionType;
        private IToken tokenCallback;//token更新回调

        UnconsumedOrderCallback(AppPayServiceImpl outer, final String productId, final Context context, final Long uid, final String token, final int usedChannel, final int currencyType
                , final PayType payType, final int subscriptionType, final IToken tokenCallback, final IResult<String> callback) {
            this.productId = productId;
            this.uid = uid;
            this.callback = callback;
            this.context = context;
            this.payType = payType;
            this.outer = outer;
            this.token = token;
            this.usedChannel = usedChannel;
            this.subscriptionType = subscriptionType;
            this.currencyType = currencyType;
            this.tokenCallback = tokenCallback;
        }

        @Override
        public void onSuccess(List<PurchaseInfo> result, PayCallBackBean payCallBackBean) {
            //return default
            PayCallBackBean defaultBean = new PayCallBackBean(null, productId, null, System.currentTimeMillis(), null, null, null, null
                    , PurchaseStatus.CONSUME_TOKEN_FAIL);
            callback.onSuccess("", defaultBean);
        }

        @Override
        public void onFail(int failCode, String failReason, PayCallBackBean payCallBackBean) {
            RevenueLog.infoFormat(TAG, "UnconsumedOrderCallback---hasHangPayJob fail code = %d, failReason = %s", failCode, failReason);

            //return default
            PayCallBackBean defaultBean = new PayCallBackBean(null, productId, null, System.currentTimeMillis(), null, null, null, null
                    , PurchaseStatus.CONSUME_TOKEN_FAIL);
            callback.onSuccess("", defaultBean);
        }
    }

    /**
     * 读取本地购买状态后补报凭证
     */
    private static class PurchaseReportCallback implements IResult<PurchaseStatusInfo> {
        /**
         * Takes the saved status read for doReportPurchase and re-reports it with fresh params
         * built from the saved order id, currency, channel, data and sign, plus the retry values
         * labelled below.
         */
        PayType type;
        IResult<String> callback;
        Context context;
        long uid;
        AppPayServiceImpl outer;

        PurchaseReportCallback(AppPayServiceImpl outer, final long uid, final PayType type, final Context context, final IResult<String> callback) {
            this.uid = uid;
            this.type = type;
            this.callback = callback;
            this.context = context;
            this.outer = outer;
        }

        @Override
        public void onSuccess(PurchaseStatusInfo result, PayCallBackBean payCallBackBean) {
            RevenueLog.info(TAG, "---PurchaseReportCallback---");
            // A missing saved status fails with -1 and a REPORT_FAIL bean; nothing is sent.
            if (result == null) {
                RevenueLog.info(TAG, "---PurchaseReportCallback---null:" + result);
                PayCallBackBean callBackBean = new PayCallBackBean(null, null, null, System.currentTimeMillis(), null, null, null, null
                        , PurchaseStatus.REPORT_FAIL);
                callback.onFail(-1, "result is null", callBackBean);
                return;
            }
            IPayMethod method = PayMethodFactory.valueOf(type);
            if (method == null || !method.isSupported(context)) {
                PayCallBackBean callBackBean = new PayCallBackBean(null, null, null, System.currentTimeMillis(), null, null, null, null
                        , PurchaseStatus.REPORT_FAIL);
                callback.onFail(-1, "", callBackBean);
                RevenueLog.info(TAG, "doReportPurchase onFail not support");
                return;
            }

            ReportPurchaseReqParams reqParams = new ReportPurchaseReqParams();
            reqParams.setContext(context);
            final long requestTime = System.currentTimeMillis();
            reqParams.setRequestTime(requestTime);
            reqParams.setOrderId(result.orderId);
            reqParams.setCurrencyType(result.currenttype);
            reqParams.setUid(uid);
            reqParams.setData(result.purchaseData);
            reqParams.setSign(result.purchaseSign);
            reqParams.setUsedChannel(result.usedChannel);
            reqParams.setRetryCount(50);//重试次数
            reqParams.setIntervalMs(5000);//2次重试间隔
            reqParams.setTimeOutMs(10000);//总的重试时间
            reqParams.setPayMethod(PayMethodFactory.valueOf(type));
            reqParams.setPayType(type);
            // Wrapping in DoHangJobCallback lets a -20 answer or a purchased state lead to
            // consumption of the saved purchase.
            reqParams.setCallback(outer.new DoHangJobCallback(context, reqParams, new PurchaseInfo(result.purchaseData, result.purchaseSign), type, callback));

            String gpOrderId = result.orderId;
            String chOrderId = result.chorderid;
            String payLoad = outer.getPayLoad(result.purchaseData);

            PayCallBackBean reportStartBean = new PayCallBackBean(reqParams.getOrderId(), result.productId, gpOrderId
                    , requestTime, chOrderId, payLoad, result.purchaseData, result.purchaseSign, PurchaseStatus.REPORT_START);
            // The caller first gets onSuccess with a REPORT_START bean and later onSuccess or
            // onFail from the report outcome, so one call can bring two callbacks. The bean's
            // platform order id slot holds the saved orderId.
            callback.onSuccess("", reportStartBean);
            outer.reportPurchase(reqParams, result.purchaseData, result.purchaseSign);
        }

        @Override
        public void onFail(int failCode, String failReason, PayCallBackBean payCallBackBean) {
            RevenueLog.info(TAG, "---PurchaseReportCallback---onFail");
            PayCallBackBean callBackBean = new PayCallBackBean(null, null, null, System.currentTimeMillis(), null, null, null, null
                    , PurchaseStatus.REPORT_FAIL);
            callback.onFail(failCode, failReason, callBackBean);
        }
    }

    /**
     * 上报凭证
     */
    private void reportPurchase(@NonNull ReportPurchaseReqParams params, @NonNull final String purchaseData, @NonNull String purchaseSign) {

        // Sends command 1045 with params the caller prepared. The saved payload is looked up by
        // the product id read from the data, not from params. Unlike the five-argument version it
        // writes data, sign, retry type 1, 5000 ms and 50 retries into the caller's params object
        // itself, keeps their order id and callback, and sends no REPORT_START.
        RevenueLog.info(TAG, "消耗 reportPurchase ---- " + purchaseData);
        long requestTime = System.currentTimeMillis();
        String fixPurchaseData = purchaseData;
        try {
            JSONObject jsonObject = new JSONObject(purchaseData);
            if (!jsonObject.has("developerPayload")) {
                String payLoad = getPayLoad(params.getContext(), getProductId(purchaseData));//保存的为整串json
                RevenueLog.info(TAG, "readPay:" + payLoad);
                String onePayload = getPayLoad(payLoad);
                if (onePayload != null && !onePayload.isEmpty()) {
                    jsonObject.put("developerPayload", onePayload);
                } else {
                    RevenueLog.info(TAG, "getPayLoad empty");
                }
                if (!jsonObject.has("chOrderId")) {
                    String chOrderId = getCHOrderId(payLoad);//保存的为整串json
                    if (chOrderId != null && !chOrderId.isEmpty()) {
                        jsonObject.put("chOrderId", chOrderId);
                    } else {
                        RevenueLog.info(TAG, "getCHOrderId empty");
                    }
                } else {
                    RevenueLog.info(TAG, "already has chOrderId");
                }
                fixPurchaseData = jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RevenueLog.info(TAG, String.format("--start-reportPurchase, purchaseData = %s, purchaseSign = %s, requestTime = %s ，uid = %s，oderid = %s",
                fixPurchaseData, purchaseSign, requestTime, params.getUid(), params.getOrderId()));
        params.setData(fixPurchaseData);
        params.setSign(purchaseSign);
        params.setRetryType(1);//支持重试
        params.setIntervalMs(5000);//2次重试间隔
        params.setRetryCount(50);//重试次数
        params.setRequestTime(requestTime);
        //获取token
        IToken tokenCallback = params.getTokenCallback();
        String tempToken = params.getToken();
        if (tokenCallback != null) {
            String newToken = tokenCallback.onUpdateToken();
            if (newToken != null) {
                //Token是业务层进行管理的
                tempToken = newToken;
                params.setToken(tempToken);
                RevenueLog.info(TAG, "reportPurchase--1-newToken updated");
            }
        }
        IRequest request = revenueService.obtainRequest(1045, params);
        request.setExtParam(params);
        revenueService.sendRequest(request);
    }

    @Override
    public boolean queryHangJobsByLocalCache(@NonNull final Context context, final PayType type, final IResult<List<PurchaseStatusInfo>> result) {
        // Joins saved statuses with the store's unconsumed purchases and returns true at once; the
        // list arrives only through result. A null or empty saved list fails with -1, and so does
        // any failure of the store query, whose code is replaced by -1.
        PurchaseStatusImpl.readAllPurchaseStatus(context, new IResult<List<PurchaseStatusInfo>>() {
            @Override
            public void onSuccess(List<PurchaseStatusInfo> statusList, PayCallBackBean payCallBackBean) {
                if (statusList != null && statusList.size() > 0) {
                    AppPayServiceImpl.this.hasHangPayJobs(context, type, new IResult<List<PurchaseInfo>>() {
                        @Override
                        public void onSuccess(List<PurchaseInfo> purchaseInfos, PayCallBackBean hangCallBackBean) {
                            // For each PAY_START or ORDER_SUCCESS entry, every purchase whose
                            // chOrderId equals the saved chorderid writes its data and sign in
                            // place, so with several matches the last one wins; other entries pass
                            // through unchanged.
                            for (PurchaseStatusInfo info : statusList) {
                                if (info.status == PurchaseStatus.PAY_START.getCode() || info.status == PurchaseStatus.ORDER_SUCCESS.getCode()) {
                                    for (PurchaseInfo purchaseInfo : purchaseInfos) {
                                        String chOrderId = getCHOrderId(purchaseInfo.data);//保存的为整串json
                                        if (chOrderId.equals(info.chorderid)) {
                                            info.purchaseData = purchaseInfo.data;
                                            info.purchaseSign = purchaseInfo.signature;
                                        }
                                    }
                                }
                            }
                            result.onSuccess(statusList, null);
                        }

                        @Override
                        public void onFail(int failCode, String failReason, PayCallBackBean hangCallBackBean) {
                            result.onFail(-1, "queryHangJobsByLocalCache fail，result is null or result.size is 0", hangCallBackBean);
                        }
                    });
                } else {
                    result.onFail(-1, "queryHangJobsByLocalCache fail，result is null or result.size = 0", payCallBackBean);
                }

            }

            @Override
            public void onFail(int failCode, String failReason, PayCallBackBean payCallBackBean) {
                result.onFail(failCode, failReason, payCallBackBean);
            }
        });
        return true;
    }

    /**
     * 根据当前登录用户的id，查询某支付方式是否有卡单未上报
     */
    @Override
    public boolean doHangJobByLocalCache(@NonNull Context context, final ReportPurchaseReqParams params, IResult<String> result) {

        // Reads the saved status for product, uid and order id, and PurchaseStatusCallback then
        // checks the product and re-reports. Null params fail at once, which needs a non-null
        // result.
        if (params == null) {
            result.onFail(-1, "ReportPurchaseReqParams is null", null);
            return false;
        }
        PurchaseStatusImpl.readPurchaseStatus(context, params.getProductid(), String.valueOf(params.getUid()), params.getOrderId(), new PurchaseStatusCallback(this, context, params, result));
        return true;
    }

    @Override
    public boolean doHangJobsByLocalCache(@NonNull Context context, PayType type, IResult<List<PurchaseStatusInfo>> result) {
        return true;
    }


    /**
     * 读取本地购买状态后补报凭证
     */
    private static class PurchaseStatusCallback implements IResult<PurchaseStatusInfo> {
        /**
         * Unlike PurchaseReportCallback it reuses the caller's params, so their uid, order id,
         * token and subscription type are kept and only data, sign, timing, retry values, pay
         * method and callback are set.
         */
        ReportPurchaseReqParams params;
        IResult<String> callback;
        Context context;
        AppPayServiceImpl outer;

        PurchaseStatusCallback(AppPayServiceImpl outer, final Context context, final ReportPurchaseReqParams params, final IResult<String> callback) {
            this.params = params;
            this.callback = callback;
            this.context = context;
            this.outer = outer;

        }

        @Override
        public void onSuccess(PurchaseStatusInfo result, PayCallBackBean payCallBackBean) {
            RevenueLog.info(TAG, "---PurchaseStatusCallback---");
            if (result == null) {
                RevenueLog.info(TAG, "---PurchaseStatusCallback---null:" + result);
                PayCallBackBean callBackBean = new PayCallBackBean(null, null, null, System.currentTimeMillis(), null, null, null, null
                        , PurchaseStatus.REPORT_FAIL);
                callback.onFail(-1, "result is null", callBackBean);
                return;
            }
            // A saved status with an empty product id or one that differs from the params'
            // productid is rejected with -1, so a status read for another product is never sent.
            if (result.productId == null || result.productId.isEmpty() || !result.productId.equals(params.getProductid())) {
                RevenueLog.info(TAG, "---PurchaseStatusCallback---productId:" + result.productId + "--" + params.getProductid());
                PayCallBackBean callBackBean = new PayCallBackBean(null, null, null, System.currentTimeMillis(), null, null, null, null
                        , PurchaseStatus.REPORT_FAIL);
                callback.onFail(-1, "productId is not match", callBackBean);
                return;
            }

            params.setContext(context);
            final long requestTime = System.currentTimeMillis();
            params.setRequestTime(requestTime);
            params.setData(result.purchaseData);
            params.setSign(result.purchaseSign);
            params.setRetryCount(50);//重试次数
            params.setIntervalMs(5000);//2次重试间隔
            params.setTimeOutMs(10000);//总的重试时间
            // The pay method comes from params.getPayType(), which the caller must have set;
            // onReportPurchase uses this method for consumption.
            params.setPayMethod(PayMethodFactory.valueOf(params.getPayType()));
            params.setCallback(outer.new DoHangJobCallback(context, params, new PurchaseInfo(result.purchaseData, result.purchaseSign), params.getPayType(), callback));

            String gpOrderId = result.orderId;
            String chOrderId = result.chorderid;
            String payLoad = outer.getPayLoad(result.purchaseData);

            PayCallBackBean reportStartBean = new PayCallBackBean(params.getOrderId(), result.productId, gpOrderId
                    , requestTime, chOrderId, payLoad, result.purchaseData, result.purchaseSign, PurchaseStatus.REPORT_START);
            // Same two-callback order as PurchaseReportCallback: REPORT_START through onSuccess
            // first, then the report outcome through DoHangJobCallback.
            callback.onSuccess("", reportStartBean);
            outer.reportPurchase(params, result.purchaseData, result.purchaseSign);
        }

        @Override
        public void onFail(int failCode, String failReason, PayCallBackBean payCallBackBean) {
            RevenueLog.info(TAG, "---PurchaseStatusCallback---onFail");

            PayCallBackBean callBackBean = new PayCallBackBean(null, null, null, System.currentTimeMillis(), null, null, null, null
                    , PurchaseStatus.REPORT_FAIL);
            callback.onFail(failCode, failReason, callBackBean);
        }
    }
}
