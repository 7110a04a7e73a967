/*
 * Adapts a revenue SDK, found through ServiceLocator as IRevenueService, to the
 * IAboardRevenueService interface. init registers the service, builds a RevenueRequest and hands
 * it to the SDK, stores the ids that later requests reuse, then reports purchases cached as
 * failed. Each query first resolves the pay or gift service for the stored appId. If that service
 * is still null, the caller's callback gets code -1; otherwise a request object is filled from the
 * stored fields and the arguments, and the caller's callback goes straight to the SDK. The stored
 * fields stay at their zero or empty defaults until init has run, so calls made earlier send those
 * defaults.
 */
package app.aboard.revenue

import android.app.Activity
import com.yy.flutter_revenue_aboard.revenue.IAboardRevenueService
import com.yy.mobile.framework.revenuesdk.baseapi.IResult
import com.yy.mobile.framework.revenuesdk.baseapi.IToken
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean
import com.yy.mobile.framework.revenuesdk.baseapi.ProtocolType
import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.IGiftService
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.ToInfoResult
import com.yy.mobile.framework.revenuesdk.gift.requestparam.GetToInfoParam
import com.yy.mobile.framework.revenuesdk.payapi.IAppPayService
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseStatusInfo
import com.yy.mobile.framework.revenuesdk.payapi.bean.SkuDetailInfo
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.CouponDiscountResult
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.HasChargeInActivityResult
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ProductListResult
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.RechargeHistoryResult
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.RevenueRecordResult
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.UserCouponStoreResult
import com.yy.mobile.framework.revenuesdk.payapi.request.GetChargeCouponDiscountReqParams
import com.yy.mobile.framework.revenuesdk.payapi.request.GetHasChargeInActivityReqParams
import com.yy.mobile.framework.revenuesdk.payapi.request.GetUserCouponStoreParams
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryCurrencyReqParams
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryRechargeHistoryReqParams
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryUserAccountHistoryReqParams
import com.yy.mobile.framework.revenuesdk.payapi.request.ReportPurchaseReqParams

import app.axis.ServiceLocator
import app.config.RevenueRequest
import app.config.SdkConfig
import app.pay.params.MutablePayParams

import app.annotation.AutoRegister

import tv.athena.revenue.api.IRevenueService
import tv.athena.revenue.api.pay.IMiddlePayService

/**
 * Keeps one configuration at a time: every init overwrites the stored ids and drops both cached
 * services, so later calls resolve services for the new appId.
 */
@AutoRegister
class AboardRevenueService : IAboardRevenueService {

    companion object {

        private val TAG: String = "AboardRevenueService"

        /**
         * Gives code outside the class the tag string while TAG itself stays private.
         */
        fun getTag() = TAG
    }


    /**
     * Used only by consumeProduct, which returns nothing, so the outcome of a consume never
     * reaches whoever called consumeProduct.
     */
    class ConsumeCallback : IResult<String> {
        override fun onSuccess(data: String?, extendData: PayCallBackBean?) {
            // The consume result is not handled
        }

        override fun onFail(errCode: Int, errMsg: String?, extendData: PayCallBackBean?) {
            // A consume failure is not handled
        }

    }

    /**
     * Passes both outcomes through unchanged, so the caller of getToInfo sees exactly the SDK's
     * result or code and reason.
     */
    class GetToInfoCallback(private val callback: IGiftRequestCallback<ToInfoResult>) :
        IGiftRequestCallback<ToInfoResult> {
        override fun onSuccess(result: ToInfoResult) {
            callback.onSuccess(result)
        }

        override fun onFail(code: Int, failReason: String) {
            callback.onFail(code, failReason)
        }

    }

    /**
     * Resolved lazily by initPayService for the stored appId; it stays null when the locator has
     * no IRevenueService or getRevenue returns null.
     */
    private var payService: IAppPayService? = null
    /**
     * Resolved lazily by initGiftService in the same way as payService, and read only by
     * getToInfo.
     */
    private var giftService: IGiftService? = null
    /**
     * Set only by applyConfig; until then uid, appId, the channels and currencyType are 0 and
     * clientVersion is empty.
     */
    private var uid: Long = 0
    private var appId: Int = 0
    private var channelId: Int = 0
    private var subscriptChannelId: Int = 0
    private var currencyType: Int = 0
    private var clientVersion = ""

    /**
     * Saved so that initPayService and initGiftService can rerun initService with the same values
     * when the locator has no IRevenueService.
     */
    private var serviceName = ""
    private var funcName = ""
    private var hdid = ""

    override fun init(
        serviceName: String,
        funcName: String,
        hdid: String,
        appId: Int,
        uid: Long,
        channelId: Int,
        subscriptChannelId: Int,
        currencyType: Int,
        countryCode: String,
        clientVersion: String,
        appName: String,
        httpUrl: String,
        bizType: Int,
        activity: Activity?,
        callback: IToken?,
        iReporter: IReporter,
        result: IResult<Pair<List<PurchaseStatusInfo>?, List<PurchaseStatusInfo>?>>?
    ) {
        this.serviceName = serviceName
        this.funcName = funcName
        // A new init makes a new revenue SDK, so the services of an earlier one are looked up again.
        payService = null
        giftService = null
        // hdid must be stored before initRevenue runs, because initRevenue takes no hdid argument
        // and reads this field as the device id.
        this.hdid = hdid
        initService(serviceName, funcName, hdid)
        initRevenue(
            appId,
            uid,
            channelId,
            subscriptChannelId,
            currencyType,
            countryCode,
            clientVersion,
            serviceName,
            funcName,
            httpUrl,
            bizType,
            iReporter
        )
        // Runs after initRevenue and before reportFailedPurchases, which reads uid here and appId
        // through initPayService; with the order swapped, that report would go out with the
        // previous or zero ids.
        applyConfig(
            appId,
            uid,
            channelId,
            subscriptChannelId,
            currencyType,
            countryCode,
            clientVersion
        )
        reportFailedPurchases(activity, callback, result);

    }

    override fun getToInfo(
        uid: Long,
        token: String,
        callback: IGiftRequestCallback<ToInfoResult>
    ) {
        // The ticket and uid come from the arguments, while appId and channelId come from the
        // stored configuration.
        initGiftService()
        val toParam = GetToInfoParam.GetToInfoParamBuilder
            .aGetToInfoParam()
            .setAppId(appId)
            .setUid(uid)
            .setTicket(token)
            .setChannelId(channelId)
            .build()
        if (giftService == null) {
            callback.onFail(-1, "mGiftService is null")
            return
        }
        // The SDK gets a wrapper around the caller's callback rather than the callback itself.
        giftService?.getToInfo(toParam, GetToInfoCallback(callback))
    }

    // activityId活动id
    override fun queryActivityState(
        activityId: Int?,
        result: IResult<HasChargeInActivityResult>
    ) {
        initPayService()
        if (payService == null) {
            result.onFail(-1, "mPayService is null", null)
            return
        }

        val reqParams = GetHasChargeInActivityReqParams()
        // A null activityId is sent as -1; every other value passes through as given.
        reqParams.setActivityId(activityId ?: -1)
        reqParams.setCurrencyType(currencyType)
        reqParams.setAppId(appId)
        reqParams.setUsedChannel(channelId)
        reqParams.setUid(uid)
        payService?.GetHasChargeInActivity(reqParams, result)
    }

    override fun queryCouponDetail(
        coupId: Int,
        token: String,
        cidList: List<Int>,
        result: IResult<CouponDiscountResult>
    ) {
        initPayService()
        if (payService == null) {
            result.onFail(-1, "mPayService is null", null)
            return
        }
        val reqParams = GetChargeCouponDiscountReqParams()
        reqParams.setUserCouponId(coupId)
        reqParams.setChargeConfigIds(cidList)
        reqParams.setAppId(appId)
        reqParams.setUsedChannel(channelId)
        reqParams.setUid(uid)
        reqParams.setCurrencyType(currencyType)
        // The pay channel and package name are fixed strings here, whatever the caller passes.
        reqParams.setPayChannel("Google")
        reqParams.setPackageName("0")
        reqParams.setToken(token)
        payService?.GetChargeCouponDiscount(reqParams, result)

    }

    // usedChannel overrides the configured channel when it is not null
    override fun queryProductList(
        uid: Long,
        usedChannel: Int?,
        callback: IResult<ProductListResult>
    ) {
        initPayService()
        if (payService == null) {
            callback.onFail(-1, "mPayService is null", null)
            return
        }
        val params = QueryCurrencyReqParams()
        params.setCurrencyType(currencyType)
        // Example: with channelId 5 stored, a null usedChannel sends 5 and usedChannel 9 sends 9.
        // The uid argument is used rather than the stored uid.
        params.setUsedChannel(usedChannel ?: channelId)
        params.setAppId(appId)
        params.setUid(uid)
        params.setClientVersion(clientVersion)
        payService?.queryProductList(params, callback)
    }

    // token回调的类型,如果token过期,返回此回调后重新传入生效的token
    override fun queryRevenueRecordByUid(
        uid: Long,
        reservedInt: Long,
        token: String,
        includeOptTypes: ArrayList<Int>,
        callback: IResult<RevenueRecordResult>,
        tokenCallback: IToken
    ) {
        initPayService()
        if (payService == null) {
            callback.onFail(-1, "mPayService is null", null)
            return
        }
        val props = QueryUserAccountHistoryReqParams()
        props.setAppId(appId)
        props.setUid(uid)
        props.setToken(token)
        props.setCurrencyType(currencyType)
        props.setUsedChannel(channelId)
        // toList copies the caller's ArrayList into the list the request takes. The token callback
        // goes with the request so the SDK can ask for a fresh token.
        props.setIncludeOptTypes(includeOptTypes.toList())
        props.setTokenCallback(tokenCallback)
        payService?.queryRevenueRecordByUid(props, callback)
    }

    // inApp：true 一次性，false 订阅
    override fun querySkuDetail(
        act: Activity,
        inApp: Boolean,
        skuList: List<String>,
        callback: IResult<List<SkuDetailInfo>>
    ) {
        initPayService()
        if (payService == null) {
            callback.onFail(-1, "mPayService is null", null)
            return
        }
        // Example: inApp true sends the type "inapp" and inApp false sends "subs", both under
        // PayType.GOOGLE_PLAY.
        val type = if (inApp) "inapp" else "subs"
        // A throwable from the query is printed and answered as a failure.
        try {
            payService?.querySkuDetails(
                act,
                PayType.GOOGLE_PLAY,
                skuList,
                type,
                callback
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            callback.onFail(-1, e.message, null)
        }
    }

    override fun requestCouponList(
        page: Int,
        pageSize: Int,
        token: String,
        includeExpire: Boolean?,
        result: IResult<UserCouponStoreResult>
    ) {
        initPayService()
        if (payService == null) {
            result.onFail(-1, "mPayService is null", null)
            return
        }
        val reqParams = GetUserCouponStoreParams()
        // Only coupons with hasUsed false are asked for. A null includeExpire is sent as false.
        reqParams.setHasUsed(false)
        reqParams.setPage(page)
        reqParams.setPageSize(pageSize)
        reqParams.setAppId(appId)
        reqParams.setUsedChannel(channelId)
        reqParams.setUid(uid)
        reqParams.setToken(token)
        reqParams.setIncludeExpire(includeExpire ?: false)
        payService?.GetUserCouponStore(reqParams, result)
    }

    override fun queryRechargeHistory(
        uid: Long,
        token: String,
        page: Int,
        pageSize: Int,
        status: Int,
        callback: IResult<RechargeHistoryResult>
    ) {
        initPayService()
        if (payService == null) {
            callback.onFail(-1, "mPayService is null", null)
            return
        }

        val reqParams = QueryRechargeHistoryReqParams()
        reqParams.setAppId(appId)
        reqParams.setUid(uid)
        reqParams.setToken(token)
        // The used channel here is a fixed 0 rather than the stored channelId, and uid comes from
        // the argument.
        reqParams.setUsedChannel(0)
        reqParams.setPagesize(pageSize)
        reqParams.setPage(page)
        reqParams.setStatus(status)

        payService?.queryRechargeHistory(reqParams, callback)

    }

    // bizCode: 0为IMiddlePayService.SubscriptType.NORMAL_CHARGE, 其他为IMiddlePayService.SubscriptType.SUBSCRIPT_CHARGE
    // token回调的类型,如果token过期,返回此回调后重新传入生效的token
    override fun payWithProductInfo(
        act: Activity,
        uid: Long,
        info: ProductInfo,
        payType: PayType,
        token: String,
        purchaseAmount: Int,
        purchaseValue: Int,
        bizCode: Int,
        oldProductId: String,
        memberType: Int,
        expand: Map<String, Any>,
        callback: IPayCallback<String>,
        tokenCallback: IToken
    ) {
        initPayService()
        if (payService == null) {
            callback.onFail(-1, "mPayService is null", null)
            return
        }
        // Example: bizCode 0 gives NORMAL_CHARGE on channelId; bizCode 3 or -1 gives
        // SUBSCRIPT_CHARGE on subscriptChannelId.
        val subscriptType = if (bizCode == 0) {
            IMiddlePayService.SubscriptType.NORMAL_CHARGE
        } else {
            IMiddlePayService.SubscriptType.SUBSCRIPT_CHARGE
        }
        val channel = if (bizCode == 0) channelId else subscriptChannelId
        // This local shadows the cached field. The null check above only gates on the cached app
        // pay service, while the payment itself goes through the middle pay service looked up
        // fresh from the locator.
        val payService =
            ServiceLocator.getService(IRevenueService::class.java)?.middleRevenue?.middlePayService
        val mPayParams = MutablePayParams()
        mPayParams.setActivity(act)
        mPayParams.setPayType(payType)
        mPayParams.setUid(uid)
        mPayParams.setToken(token)
        mPayParams.setProductInfo(info)
        mPayParams.setUsedChannel(channel)
        mPayParams.setCurrencyType(currencyType)
        mPayParams.setSubscribeType(subscriptType)
        mPayParams.setExpand(expand)
        mPayParams.setCallback(callback)
        mPayParams.setTokenCallback(tokenCallback)
        // If the locator or middlePayService yields null at this point, the safe call skips the
        // payment.
        payService?.payWithProductInfo(mPayParams)
    }

    /**
     * The purchase is consumed as Google Play using the raw data and sign the caller passes.
     */
    override fun consumeProduct(act: Activity, data: String, sign: String) {
        initPayService()
        // When no pay service can be resolved, the method returns without any signal to its
        // caller.
        if (payService == null) return
        payService?.consumeProduct(
            act,
            PayType.GOOGLE_PLAY,
            PurchaseInfo(data, sign),
            ConsumeCallback()
        )
    }

    override fun clearHangJob(act: Activity, payType: PayType, callback: IResult<PurchaseInfo>) {
        initPayService()
        if (payService == null) {
            callback.onFail(-1, "mPayService is null", null)
            return
        }
        // Forwards the caller's pay type together with a fixed 0 third argument.
        payService?.clearHangJob(act, payType, 0, callback)
    }

    override fun hasHangPayJob(
        act: Activity,
        payType: PayType,
        callback: IResult<PurchaseInfo>
    ) {
        initPayService()
        if (payService == null) {
            callback.onFail(-1, "mPayService is null", null)
            return
        }
        // The SDK answers the caller's callback directly; this method only supplies the resolved
        // pay service.
        payService?.hasHangPayJob(act, payType, callback)
    }

    override fun switchToHttp(url: String) {
        // Applies to the revenue instance for the stored appId, so it should come after init.
        // Nothing happens if the locator has no IRevenueService.
        ServiceLocator.getService(IRevenueService::class.java)?.switchToHttp(appId, url, null)
    }

    override fun switchToService(serviceName: String, funcName: String) {
        // Like switchToHttp, this is keyed by the stored appId and is skipped when the locator
        // returns null.
        ServiceLocator.getService(IRevenueService::class.java)?.switchToService(appId, serviceName, funcName)
    }

    /**
     * Registers the service name, function name and device id with IRevenueService. It does
     * nothing if the locator returns null.
     */
    fun initService(serviceName: String, funcName: String, hdid: String) {
        ServiceLocator.getService(IRevenueService::class.java)?.initService(
            serviceName,
            funcName,
            hdid
        )
    }

    /**
     * Builds an SdkConfig holding the app version, a sample rate of 1 and the caller's reporter,
     * nests it in a RevenueRequest, and passes that to IRevenueService.initRevenue.
     */
    fun initRevenue(
        appId: Int,
        uid: Long,
        channelId: Int,
        subscriptChannelId: Int,
        currencyType: Int,
        userCountry: String,
        clientVersion: String,
        serviceName: String,
        funcName: String,
        httpUrl: String,
        bizType: Int,
        aboardReport: IReporter
    ) {
        val sdkConfigBuilder = SdkConfig.Builder()
        sdkConfigBuilder.setAppVersion(clientVersion)
        sdkConfigBuilder.setSampleRate(1f)
        sdkConfigBuilder.setReporter(aboardReport)
        val sdkConfig = sdkConfigBuilder.build()
        val requestBuilder = RevenueRequest.RevenueRequestBuilder()
        requestBuilder.setAppId(appId)
        requestBuilder.setUsedChannel(channelId)
        requestBuilder.setDeviceId(hdid)
        requestBuilder.setCurrencyType(currencyType)
        requestBuilder.setClientVersion(clientVersion)
        requestBuilder.setCountry(userCountry)
        requestBuilder.setServerName(serviceName)
        requestBuilder.setFunctionName(funcName)
        requestBuilder.setSdkConfig(sdkConfig)
        // bizType 1 selects HTTP, anything else the service channel
        requestBuilder.setProtocolType(if (bizType == 1) ProtocolType.HTTP else ProtocolType.SERVICE)
        // bizType is reduced to 0 or 1: for example 1 stays 1 with HTTP, while 0, 2 or -1 become 0
        // with SERVICE.
        requestBuilder.setBizType(if (bizType != 1) 0 else 1)
        requestBuilder.setHttpUrl(httpUrl)
        val revenueRequest = requestBuilder.build()
        ServiceLocator.getService(IRevenueService::class.java)?.initRevenue(revenueRequest)
    }

    /**
     * Stores the ids that every later request reads. The country code is not stored, so it reaches
     * the SDK only through initRevenue.
     */
    fun applyConfig(
        appId: Int,
        uid: Long,
        channelId: Int,
        subscriptChannelId: Int,
        currencyType: Int,
        userCountry: String,
        clientVersion: String
    ) {
        this.appId = appId
        this.uid = uid
        this.channelId = channelId
        this.subscriptChannelId = subscriptChannelId
        this.currencyType = currencyType
        this.clientVersion = clientVersion
    }

    fun reportFailedPurchases(
        activity: Activity?,
        callback: IToken?,
        result: IResult<Pair<List<PurchaseStatusInfo>?, List<PurchaseStatusInfo>?>>?
    ) {
        // After init, report the failed purchases kept in the local cache
        activity ?: return
        // A null activity or token callback ends the method before result is used, so that caller
        // gets no answer.
        callback ?: return
        // Makes sure payService is resolved for the appId that applyConfig just stored.
        initPayService()
        // The report request carries only the stored uid, Google Play as pay type, and the token
        // callback.
        val payParam = ReportPurchaseReqParams()
        payParam.setUid(uid)
        payParam.setPayType(PayType.GOOGLE_PLAY)
        payParam.setTokenCallback(callback)
        // The application context is passed instead of the activity, and the result receives the
        // pair of purchase-status lists that the middle pay service produces.
        ServiceLocator.getService(IRevenueService::class.java)?.middleRevenue?.middlePayService?.doReportAllFailedPurchaseByLocalCache(
            activity.applicationContext,
            payParam,
            PayType.GOOGLE_PLAY,
            result
        )
    }

    /**
     * Looks up the app pay service for the stored appId once and caches it. If the locator has no
     * IRevenueService, initService is re-run but the lookup is not repeated in this call, so
     * payService stays null and callers take their null branch; a later call may succeed. Once
     * cached, it is kept until the next init.
     */
    fun initPayService() {
        val revenueService = ServiceLocator.getService(IRevenueService::class.java)
        if (revenueService == null) {
            initService(serviceName, funcName, hdid)
        }
        if (revenueService != null && payService == null) {
            payService = revenueService.getRevenue(appId)?.appPayService
        }
    }

    /**
     * Mirrors initPayService for the gift service: it reruns initService when the locator is
     * empty, and it caches giftService only on a lookup that finds IRevenueService while
     * giftService is still null.
     */
    fun initGiftService() {
        val revenueService = ServiceLocator.getService(IRevenueService::class.java)
        if (revenueService == null) {
            initService(serviceName, funcName, hdid)
        }
        if (revenueService != null && giftService == null) {
            giftService = revenueService.getRevenue(appId)?.giftService
        }
    }
}
