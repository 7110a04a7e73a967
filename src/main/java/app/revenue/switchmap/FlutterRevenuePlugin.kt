/*
 * Connects Flutter to a revenue service looked up through ServiceLocator: the method channel
 * "flutter_revenue_aboard" carries payment, product, coupon and history calls, and the event
 * channel carries report broadcasts back to Dart. Each handler reads loosely typed arguments with
 * fallbacks, starts an asynchronous service call and answers the Flutter Result from that call's
 * callback. Most handlers reply with a JSON string {code, msg, data}, where data is itself a JSON
 * string. initRevenue stores the channel numbers and token that later calls read. setRevenueToken
 * must run before initRevenue, queryTurnoverHistory or payWithProductInfo, because they pass the
 * lateinit iToken. The Activity tracked by the ActivityAware hooks is handed to payment and
 * pending-purchase calls and is used to post replies to the UI thread.
 */
package app.revenue.switchmap

import android.app.Activity
import android.content.Context
import android.os.Build
import app.axis.ServiceLocator
import com.google.gson.Gson
import com.yy.flutter_revenue_aboard.revenue.IAboardRevenueService
import com.yy.mobile.framework.revenuesdk.baseapi.IResult
import com.yy.mobile.framework.revenuesdk.baseapi.IToken
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean
import com.yy.mobile.framework.revenuesdk.baseapi.PurchaseStatus
import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.ToInfoResult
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
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONException
import org.json.JSONObject
import tv.athena.revenue.api.IRevenueService

/** FlutterRevenuePlugin */
class FlutterRevenuePlugin: FlutterPlugin, MethodCallHandler, EventChannel.StreamHandler,
    ActivityAware {
    /**
     * Created in onAttachedToEngine, so it is only usable after the engine attaches.
     * queryProductList declares a local Int with the same name, which hides this field inside that
     * method.
     */
    private lateinit var channel : MethodChannel

    /**
     * Set by onAttachedToActivity and onReattachedToActivityForConfigChanges, and cleared by both
     * detach hooks. payWithProductInfo, hasHangPayJob, clearHangJob and consumeProduct skip the
     * service call while it is null.
     */
    private var activity: Activity? = null

    /**
     * Both channel numbers start at 0 and are overwritten by initRevenue. queryProductList picks
     * one of them per call from its "subscribe" flag.
     */
    private var usedChannel = 0
    private var subscribeChannel = 0

    /**
     * Set by onListen. sendBroadcast drops events while it is null.
     */
    private var eventSink: EventChannel.EventSink? = null

    /**
     * Overwritten by initRevenue (from "retryToken"), refreshToken and payWithProductInfo. The
     * other handlers take their token from the call's own arguments instead.
     */
    private var token = ""

    /**
     * Assigned only by setRevenueToken. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var iToken: IToken


    /**
     * This one instance handles both channels on the same messenger: method calls come in through
     * onMethodCall, and event subscriptions come in through onListen and onCancel.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "flutter_revenue_aboard")
        channel.setMethodCallHandler(this)


        val eventChannel = EventChannel(binding.binaryMessenger, "FlutterRevenueAboardPlugin.event")
        eventChannel.setStreamHandler(this)
    }

    /**
     * Each handler returns at once and replies later from a service callback. Any method name that
     * is not listed gets notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
            "initRevenue" -> initRevenue(call, result)
            "refreshToken" -> refreshToken(call, result)
            "payWithProductInfo" -> payWithProductInfo(activity, call, result)
            "requestCouponList" -> requestCouponList(call, result)
            "queryActivityState" -> queryActivityState(call, result)
            "queryCouponDetail" -> queryCouponDetail(call, result)
            "queryProductList" -> queryProductList(call, result)
            "querySkuDetail" -> querySkuDetail(call, result)
            "hasHangPayJob" -> hasHangPayJob(call, result)
            "clearHangJob" -> clearHangJob(call, result)
            "switchRequestType" -> switchRequestType(call, result)
            "consumeProduct" -> consumeProduct(result)
            "queryTurnoverHistory" -> queryTurnoverHistory(call, result)
            "getAccountInfo" -> getAccountInfo(call, result)
            "queryRechargeHistoryList" -> queryRechargeHistoryList(call, result)
            "isRenewing" -> isRenewing(call, result)
            else -> result.notImplemented()
        }
    }

    private fun queryProductList(call: MethodCall, result: Result){
        // Any number is used. Anything else, including absence, becomes 0.
        val uid = (call.argument<Any>("uid") as? Number)?.toLong() ?: 0L
        // A missing or non-Boolean value leaves this null, and null counts as not a subscription.
        val isSubscription = call.argument<Any>("subscribe") as? Boolean
        // For example, subscribe true uses subscribeChannel, while false or a missing flag uses
        // usedChannel. The value set by initRevenue is read at the moment of the call.
        val channel = if (isSubscription == true) subscribeChannel else usedChannel
        kotlin.run {
            ServiceLocator.getService(IAboardRevenueService::class.java)
                ?.queryProductList(uid, channel, object : IResult<ProductListResult> {
                    override fun onSuccess(res: ProductListResult?, bean: PayCallBackBean?) {
                        // On success Dart receives {"code":0,"msg":"","data":"<json>"}. When res
                        // is null, the null value removes the "data" key from the JSONObject, so
                        // the key is absent instead of null.
                        val rest = JSONObject()
                        rest.put("code", 0)
                        rest.put("msg", "")
                        rest.put("data", res?.let { toJson(it) } ?: null)
                        // Any Throwable raised while replying is discarded, so a failed reply
                        // cannot reach the service callback.
                        try {
                            result.success(rest.toString())
                        }catch (_: Throwable) {
                        }
                    }

                    // A failure is also sent through success, with the service's code and msg and
                    // no data, so Dart has to check code instead of catching a PlatformException.
                    override fun onFail(resCode: Int, resMsg: String?, payBean: PayCallBackBean?) {
                        val rest = JSONObject()
                        rest.put("code", resCode)
                        rest.put("msg", resMsg ?: "")
                        try {
                            result.success(rest.toString())
                        }catch (_: Throwable) {
                        }
                    }
                })
        }
    }

    /**
     * Unlike queryProductList, this replies with the bare JSON array, and failures go through
     * result.error with the code as a string.
     */
    private fun querySkuDetail(call: MethodCall, result: Result){
        val skuList = call.argument<List<String>>("skuList") ?: listOf()
        // A missing "inApp" means in-app products. A missing "skuList" sends an empty list to the
        // service.
        val isInApp = call.argument<Boolean>("inApp") ?: true
        kotlin.run {
            ServiceLocator.getService(IAboardRevenueService::class.java)
                ?.querySkuDetail(activity!!, isInApp, skuList, object : IResult<List<SkuDetailInfo>> {
                    override fun onSuccess(res: List<SkuDetailInfo>?, bean: PayCallBackBean?) {
                        try {
                            // A null list from the service is sent as "[]".
                            result.success(toJson(res ?: emptyList<SkuDetailInfo>()))
                        }catch (_: Throwable) {
                        }
                    }

                    override fun onFail(resCode: Int, resMsg: String?, payBean: PayCallBackBean?) {
                        try {
                            result.error(resCode.toString(), resMsg, null)
                        }catch (_: Throwable) {
                        }
                    }
                })
        }
    }

    /**
     * Reports whether the first pending Google Play subscription purchase is set to auto-renew.
     * The reply is posted through the current activity.
     */
    private fun isRenewing(call: MethodCall, result: Result){
        kotlin.run {
            ServiceLocator.getService(IRevenueService::class.java)?.middleRevenue
                ?.middlePayService?.hasHangSubscribeJobs(activity!!, PayType.GOOGLE_PLAY, object : IResult<List<PurchaseInfo>>{
                    override fun onSuccess(res: List<PurchaseInfo>?, bean: PayCallBackBean?) {
                        // This is true when the activity is null, finishing or destroyed, and in
                        // that case nothing is posted.
                        if (activity?.isFinishing != false || activity?.isDestroyed != false) return

                        // Starts as true, so an empty or null purchase list answers data true.
                        var isAutoRenew = true
                        if(!res.isNullOrEmpty()){
                            try {
                                // For example, data {"autoRenewing":false} gives false and a
                                // missing key also gives false (optBoolean). Malformed JSON is
                                // logged and leaves the value true.
                                isAutoRenew = JSONObject(res.first().data).optBoolean("autoRenewing")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        val rest = JSONObject()
                        rest.put("code", 0)
                        rest.put("msg", "")
                        rest.put("data", isAutoRenew)
                        // The reply is posted to the activity's UI thread instead of being sent
                        // from the callback's own thread.
                        activity?.runOnUiThread {
                            try {
                                result.success(rest.toString())
                            }catch (_: Throwable) {
                            }
                        }
                    }

                    override fun onFail(resCode: Int, resMsg: String?, payBean: PayCallBackBean?) {
                        val rest = JSONObject()
                        rest.put("code", resCode)
                        rest.put("msg", resMsg ?: "")
                        activity?.runOnUiThread {
                            try {
                                result.success(rest.toString())
                            }catch (_: Throwable) {
                            }
                        }
                    }
                })

        }
    }

    /**
     * Answers with the raw JSON of the coupon page, or null when the service returns none.
     * Failures use result.error.
     */
    private fun requestCouponList(call: MethodCall, result: Result){
        // A non-Int value falls back to 0, the same as a missing one. includeExpire is passed on
        // as null when missing.
        val pageIndex = (call.argument<Any>("pageIndex") as? Int) ?: 0
        val pageSize = (call.argument<Any>("pageSize") as? Int) ?: 0
        val enableExpire = call.argument<Any>("includeExpire") as? Boolean
        // This local token hides the field, and the field is not changed here.
        val token = if (call.hasArgument("token")) (call.argument<Any>("token") as? String) ?: "" else ""
        kotlin.run {
            ServiceLocator.getService(IAboardRevenueService::class.java)
                ?.requestCouponList(pageIndex, pageSize, token, enableExpire, object : IResult<UserCouponStoreResult> {
                    override fun onSuccess(res: UserCouponStoreResult?, bean: PayCallBackBean?) {
                        try {
                            result.success(res?.let { toJson(it) })
                        } catch (_: Throwable) {
                        }
                    }

                    override fun onFail(resCode: Int, resMsg: String?, payBean: PayCallBackBean?) {
                        result.error(resCode.toString(), resMsg, null)
                    }
                })
        }
    }

    private fun queryCouponDetail(call: MethodCall, result: Result){
        // as? binds tighter than ?:, so a missing or non-Int couponId becomes 0. The list elements
        // are not checked.
        val couponId = call.argument<Any>("couponId") as? Int ?: 0
        val cidList = call.argument<Any>("cidList") as? List<Int> ?: listOf()
        val token = if (call.hasArgument("token")) (call.argument<Any>("token") as? String) ?: "" else ""
        kotlin.run {
            ServiceLocator.getService(IAboardRevenueService::class.java)
                ?.queryCouponDetail(couponId, token, cidList, object : IResult<CouponDiscountResult> {
                    override fun onSuccess(res: CouponDiscountResult?, bean: PayCallBackBean?) {
                        try {
                            result.success(res?.let { toJson(it) })
                        } catch (_: Throwable) {
                        }
                    }

                    override fun onFail(resCode: Int, resMsg: String?, payBean: PayCallBackBean?) {
                        result.error(resCode.toString(), resMsg, null)
                    }
                })
        }
    }

    private fun queryActivityState(call: MethodCall, result: Result){
        // A missing or non-Int id becomes -1.
        val activityId = (call.argument<Any>("activityId") as? Int) ?: -1
        kotlin.run {
            ServiceLocator.getService(IAboardRevenueService::class.java)?.queryActivityState(activityId, object : IResult<HasChargeInActivityResult> {
                override fun onSuccess(res: HasChargeInActivityResult?, bean: PayCallBackBean?) {
                    try {
                        result.success(res?.let { toJson(it) })
                    } catch (_: Throwable) {
                    }
                }

                override fun onFail(resCode: Int, resMsg: String?, payBean: PayCallBackBean?) {
                    result.error(resCode.toString(), resMsg, null)
                }
            })
        }
    }

    /**
     * Wraps the recharge history in the same {code, msg, data} envelope as queryProductList.
     */
    private fun queryRechargeHistoryList(call: MethodCall, result: Result){
        val uid = (call.argument<Any>("uid") as? Number)?.toLong() ?: 0L
        val token = call.argument<Any>("token") as? String ?: ""
        // The paging falls back to page 1 and 20 rows, and the status falls back to -1.
        val page = call.argument<Any>("page") as? Int ?: 1
        val pageSize = call.argument<Any>("pageSize") as? Int ?: 20
        val status = call.argument<Any>("status") as? Int ?: -1
        kotlin.run {
            ServiceLocator.getService(IAboardRevenueService::class.java)
                ?.queryRechargeHistory(uid, token, page, pageSize, status, object : IResult<RechargeHistoryResult> {
                    override fun onSuccess(res: RechargeHistoryResult?, bean: PayCallBackBean?) {
                        val rest = JSONObject()
                        rest.put("code", 0)
                        rest.put("msg", "")
                        rest.put("data", res?.let { toJson(it) })
                        try {
                            result.success(rest.toString())
                        }catch (_: Throwable) {
                        }
                    }

                    override fun onFail(resCode: Int, resMsg: String?, payBean: PayCallBackBean?) {
                        val rest = JSONObject()
                        rest.put("code", resCode)
                        rest.put("msg", resMsg ?: "")
                        try {
                            result.success(rest.toString())
                        }catch (_: Throwable) {
                        }
                    }
                })
        }
    }

    private fun queryTurnoverHistory(call: MethodCall, result: Result){
        val uid = (call.argument<Any>("uid") as? Number)?.toLong() ?: 0L
        // Only a boxed Long is accepted here. Any other value, or a missing one, becomes 0.
        val lastId = call.argument<Any>("lastId") as? Long ?: 0L
        val token = call.argument<Any>("token") as? String ?: ""
        // The list is accepted only as an ArrayList. Otherwise an empty list is sent.
        val optTypeList = call.argument<Any>("includeOptTypes") as? ArrayList<Int> ?: ArrayList()
        kotlin.run {
            // iToken goes last, after the callback, so setRevenueToken must have run first.
            ServiceLocator.getService(IAboardRevenueService::class.java)?.queryRevenueRecordByUid(uid, lastId, token, optTypeList,
                object : IResult<RevenueRecordResult> {
                    override fun onSuccess(res: RevenueRecordResult?, bean: PayCallBackBean?) {

                        val rest = JSONObject()
                        rest.put("code", 0)
                        rest.put("msg", "")
                        rest.put("data", res?.let { toJson(it) })
                        try {
                            result.success(rest.toString())
                        }catch (_: Throwable) {
                        }
                    }

                    override fun onFail(resCode: Int, resMsg: String?, payBean: PayCallBackBean?) {
                        val rest = JSONObject()
                        rest.put("code", resCode)
                        rest.put("msg", resMsg ?: "")
                        try {
                            result.success(rest.toString())
                        }catch (_: Throwable) {
                        }
                    }
                },
                iToken)
        }
    }

    /**
     * The gift callback carries no PayCallBackBean, but the reply uses the same {code, msg, data}
     * envelope.
     */
    private fun getAccountInfo(call: MethodCall, result: Result){
        val uid = (call.argument<Any>("uid") as? Number)?.toLong() ?: 0L
        val token = if (call.hasArgument("token")) (call.argument<Any>("token") as? String) ?: "" else ""

        kotlin.run {
            ServiceLocator.getService(IAboardRevenueService::class.java)
                ?.getToInfo(uid, token, object : IGiftRequestCallback<ToInfoResult> {
                    override fun onSuccess(res: ToInfoResult?) {
                        val rest = JSONObject()
                        rest.put("code", 0)
                        rest.put("msg", "")
                        rest.put("data", res?.let { toJson(it) })
                        try {
                            result.success(rest.toString())
                        }catch (_: Throwable) {
                        }
                    }

                    override fun onFail(resCode: Int, resMsg: String?) {
                        val rest = JSONObject()
                        rest.put("code", resCode)
                        rest.put("msg", resMsg ?: "")
                        try {
                            result.success(rest.toString())
                        }catch (_: Throwable) {
                        }
                    }
                })
        }
    }

    /**
     * Reads every setting with a hasArgument guard. A missing or wrongly typed value becomes "" or
     * 0 and does not fail.
     */
    private fun initRevenue(call: MethodCall, result: Result){
        val serviceName = if (call.hasArgument("serviceName")) (call.argument<Any>("serviceName") as? String) ?: "" else ""
        val funcName = if (call.hasArgument("funcName")) (call.argument<Any>("funcName") as? String) ?: "" else ""
        val hdid = if (call.hasArgument("hdid")) (call.argument<Any>("hdid") as? String) ?: "" else ""
        val appId = if (call.hasArgument("appId")) (call.argument<Any>("appId") as? Int) ?: 0 else 0
        val uid = if (call.hasArgument("uid")) (call.argument<Any>("uid") as? Number)?.toLong() ?: 0L else 0L
        val clientVersion = if (call.hasArgument("clientVersion")) (call.argument<Any>("clientVersion") as? String) ?: "" else ""
        val appName = if (call.hasArgument("appName")) (call.argument<Any>("appName") as? String) ?: "" else ""
        val countryCode = if (call.hasArgument("countryCode")) (call.argument<Any>("countryCode") as? String) ?: "" else ""
        val usedChannel = if (call.hasArgument("usedChannel")) (call.argument<Any>("usedChannel") as? Int) ?: 0 else 0
        val currencyType = if (call.hasArgument("currencyType")) (call.argument<Any>("currencyType") as? Int) ?: 0 else 0
        val httpUrl = if (call.hasArgument("httpUrl")) (call.argument<Any>("httpUrl") as? String) ?: "" else ""
        val requestType = if (call.hasArgument("requestType")) (call.argument<Any>("requestType") as? Int) ?: 0 else 0
        // The stored token comes from the "retryToken" key, not from "token".
        val token = if (call.hasArgument("retryToken")) (call.argument<Any>("retryToken") as? String) ?: "" else ""

        // The fields are set before the service is initialised, so later product queries see these
        // channels even while init is still running.
        this.usedChannel = usedChannel
        // There is no hasArgument guard here, but a missing key still gives 0, because argument
        // returns null.
        this.subscribeChannel = (call.argument<Any>("subscribeChannel") as? Int) ?: 0
        this.token = token
        kotlin.run {
            // activity may still be null here. subscribeChannel in this argument list is the field
            // just assigned above.
            ServiceLocator.getService(IAboardRevenueService::class.java)?.init(
                serviceName, funcName, hdid, appId, uid, usedChannel, subscribeChannel, currencyType, countryCode,
                clientVersion, appName, httpUrl, requestType, activity, iToken,
                object : IReporter {
                    // Always answers the hdid from the init arguments and ignores the context.
                    override fun getHidoDeviceId(context: Context): String? {
                        return hdid
                    }

                    // Each IReporter hook becomes a broadcast through sendBroadcast, so reports
                    // reach Dart only after it has subscribed to the event channel.
                    override fun reportCount(scode: Int, uri: String?, countName: String?, count: Long) {
                        kotlin.run(block = {
                            val temp = HashMap<String, Any?>()
                            temp["scode"] = scode
                            temp["uri"] = uri
                            temp["countName"] = countName
                            temp["count"] = count
                            sendBroadcast("reportCount", temp)
                        })

                    }

                    // This uses the same "reportCount" name as the four-argument overload. Dart
                    // tells the two apart only by the extra "times" key.
                    override fun reportCount(scode: Int, uri: String?, countName: String?, count: Long, times: Int) {
                        kotlin.run(block = {
                            val temp = HashMap<String, Any?>()
                            temp["scode"] = scode
                            temp["uri"] = uri
                            temp["countName"] = countName
                            temp["count"] = count
                            temp["times"] = times
                            sendBroadcast("reportCount", temp)
                        })
                    }

                    // endTimes is sent under "timeConsumption" and returnCode under "code".
                    override fun reportReturnCode(scode: Int, uri: String?, endTimes: Long, returnCode: String?) {
                        kotlin.run(block = {
                            val temp = HashMap<String, Any?>()
                            temp["scode"] = scode
                            temp["uri"] = uri
                            temp["timeConsumption"] = endTimes
                            temp["code"] = returnCode
                            sendBroadcast("reportReturnCode", temp)
                        })
                    }

                    override fun reportStatisticContent(act: String, properties: Map<String, String>) {
                        kotlin.run(block = {
                            val temp = HashMap<String, Any?>()
                            temp["act"] = act
                            temp["properties"] = properties
                            sendBroadcast("reportHiido", temp)
                        })
                    }
                },
                object : IResult<Pair<List<PurchaseStatusInfo>?, List<PurchaseStatusInfo>?>> {
                    // Reports the outcome as a "reportHiido" broadcast. A null pair becomes the
                    // string "null" through res?.toString().toString().
                    override fun onSuccess(res: Pair<List<PurchaseStatusInfo>?, List<PurchaseStatusInfo>?>?, bean: PayCallBackBean?) {
                        kotlin.run(block = {
                            try {
                                val temp = HashMap<String, Any?>()
                                temp["act"] = "doReportAllFailedPurchaseByLocalCache_success"
                                temp["properties"] = hashMapOf(
                                    "code" to 0,
                                    "result" to res?.toString().toString()
                                )
                                sendBroadcast("reportHiido", temp)
                            } catch (_: Exception) {
                            }
                        })
                    }

                    // The failure report carries the code and failReason. failReason may be null
                    // inside the map.
                    override fun onFail(resCode: Int, resMsg: String?, payBean: PayCallBackBean?) {
                        kotlin.run(block = {
                            try {
                                val temp = HashMap<String, Any?>()
                                temp["act"] = "doReportAllFailedPurchaseByLocalCache_fail"
                                temp["properties"] = hashMapOf(
                                    "code" to resCode,
                                    "failReason" to resMsg
                                )
                                sendBroadcast("reportHiido", temp)
                            } catch (_: Exception) {
                            }
                        })
                    }

                }
            )
        }

        // Replies right away, without waiting for either init callback, and also when no service
        // is registered.
        result.success("success")
    }

    /**
     * hostActivity is the activity at call time, and the replies are posted through it. The
     * service itself receives the activity field, re-read when the call starts.
     */
    private fun payWithProductInfo(hostActivity: Activity?, call: MethodCall, result: Result) {
        val uid = (call.argument<Any>("uid") as? Number)?.toLong() ?: 0L
        val token = if (call.hasArgument("token")) (call.argument<Any>("token") as? String) ?: "" else ""
        val expand = HashMap<String, Any>()
        // expand is a JSON string. For example, {"a":1} becomes a=1.0, because Gson reads numbers
        // inside an Any map as Double.
        if (call.hasArgument("expand")) {
            // An empty or malformed string makes Gson return null or throw. runCatching absorbs
            // both, and expand stays empty.
            runCatching {
                expand.putAll(Gson().fromJson<HashMap<String, Any>>(
                    (call.argument<Any>("expand") as?String) ?: "", MapTypeToken().type))
            }
        }
        val sid = if (call.hasArgument("sid")) (call.argument<Any>("sid") as? Int) ?: 0 else 0
        val from = if (call.hasArgument("from")) (call.argument<Any>("from") as? Int) ?: 0 else 0

        // Each field keeps its default when missing or sent as another boxed type. The message
        // codec sends a Dart int as Int or Long and a double as Double, so the amounts and the
        // rate are read from any Number: srcAmount 6 becomes 6.0, destAmount 100 becomes 100L.
        val productInfo = ProductInfo()
        productInfo.cid = call.argument<Any>("cid") as? Int ?: 0
        productInfo.offersTips = (call.argument<Any>("offersTips") as? String) ?: ""
        productInfo.name = (call.argument<Any>("name") as? String) ?: ""
        productInfo.level = (call.argument<Any>("level") as? Int) ?: 0
        productInfo.srcAmount = (call.argument<Any>("srcAmount") as? Number)?.toDouble() ?: 0.0
        productInfo.srcCurrencySymbol = (call.argument<Any>("srcCurrencySymbol") as? String) ?: ""
        productInfo.destAmount = (call.argument<Any>("destAmount") as? Number)?.toLong() ?: 0L
        productInfo.offersType = (call.argument<Any>("offersType") as? Int) ?: 0
        productInfo.offers_currency_same = (call.argument<Any>("offers_currency_same") as? Boolean) ?: false
        productInfo.hasAct = (call.argument<Any>("hasAct") as? Boolean) ?: false
        productInfo.chargeRate = (call.argument<Any>("chargeRate") as? Number)?.toDouble() ?: 0.0
        productInfo.productId = (call.argument<Any>("productId") as? String) ?: ""

        // These are used when changing between subscriptions. Each falls back to "" or 0 when
        // missing.
        val oldProductId = (call.argument<Any>("oldProductId") as? String) ?: ""
        val subscriptionType = (call.argument<Any>("subscriptionType") as? Int) ?: 0
        val prorationMode = (call.argument<Any>("prorationMode") as? Int) ?: 0

        val developerPayload = call.argument<Any>("purchasedToken") as? String

        // Overwrites the stored token with the one sent for this payment.
        this.token = token
        // Without an activity the payment is not started.
        if (activity != null) {
            kotlin.run {
                ServiceLocator.getService(IAboardRevenueService::class.java)?.payWithProductInfo(activity!!, uid,
                    productInfo, PayType.GOOGLE_PLAY, token, sid, from, subscriptionType, oldProductId, prorationMode, expand, object : IPayCallback<String> {

                    override fun onPayStart() {}

                    // Unlike the other handlers, this replies with a Map, not a JSON string. data
                    // is the bean's JSON, or "" when there is no bean.
                    override fun onSuccess(payResult: String?, bean: PayCallBackBean?) {
                        val res = mutableMapOf(
                            "code" to 0,
                            "msg" to (payResult ?: ""),
                            "data" to (bean?.let { toJson(it) } ?: "")
                        )
                        hostActivity?.runOnUiThread {
                            try {
                                result.success(res)
                            }catch (_: Throwable) {
                            }
                        }
                    }

                    // A failure with code 0 is reported as -1, so a failed payment is never read
                    // as code 0.
                    override fun onFail(code: Int, msg: String?, bean: PayCallBackBean?) {
                        val res = mutableMapOf<String, Any?>(
                            "code" to if (code == 0) -1 else code,
                            "msg" to (msg ?: ""),
                        )
                        // Code 6 is checked on the code as received. With a bean it sends data and
                        // status 9. Without a bean only code and msg are sent.
                        if(code == 6){
                            bean?.let {
                                res["data"] = toJson(it)
                                res["status"] = 9
                            }
                        }else{
                            if(bean == null){
                                // ORDER_FAIL is not in purchaseStatusCode, so it falls to else and
                                // this status is 0.
                                res["status"] = purchaseStatusCode(PurchaseStatus.ORDER_FAIL)
                            }else{
                                res["data"] = toJson(bean)
                                // For example, PAY_CANCEL gives status 1, PAY_FAIL gives 2 and
                                // REPORT_FAIL gives 4.
                                res["status"] = purchaseStatusCode(bean.purchaseStatus)
                            }
                        }
                        hostActivity?.runOnUiThread {
                            try {
                                result.success(res)
                            }catch (_: Throwable) {
                            }
                        }
                    }

                    // Intermediate status updates are ignored. Only the final success or failure
                    // produces a reply.
                    override fun onPayStatus(purchaseStatus: PurchaseStatus?, bean: PayCallBackBean?) {}

                }, iToken)
            }
        }
    }

    /**
     * Maps a purchase status to the numbers Dart receives: PAY_CANCEL 1, PAY_FAIL 2, REPORT_FAIL
     * 4, and 0 for every other status including null.
     */
    fun purchaseStatusCode(status: PurchaseStatus?): Int {
        return when(status){
            PurchaseStatus.PAY_FAIL -> 2
            PurchaseStatus.PAY_CANCEL -> 1
            PurchaseStatus.REPORT_FAIL -> 4
            else -> 0
        }
    }

    private fun hasHangPayJob(call: MethodCall, result: Result){
        val payType = if (call.hasArgument("payType")) (call.argument<Any>("payType") as? String) ?: "" else ""
        // Only the three listed strings map to a pay type. Any other value gives null.
        val payTypeEnum = when(payType){
            "googlePay" -> {
                PayType.GOOGLE_PLAY // 谷歌支付
            }
            "wechat" -> {
                PayType.WECHAT_PAY // 微信支付
            }
            "alipay" -> {
                PayType.ALI_PAY // 支付宝支付
            }
            else -> {
                null
            }
        }

        // The lookup starts only when both an activity and a known pay type are present.
        if (activity != null && payTypeEnum != null) {
            kotlin.run {
                ServiceLocator.getService(IAboardRevenueService::class.java)?.hasHangPayJob(activity!!, payTypeEnum,
                    object : IResult<PurchaseInfo> {
                        override fun onSuccess(res: PurchaseInfo?, bean: PayCallBackBean?) {
                            val rest = JSONObject()
                            rest.put("code", 0)
                            rest.put("msg", "")
                            // Success data is the pending purchase's JSON. The key is absent when
                            // res is null.
                            rest.put("data", res?.let { toJson(it) })
                            activity?.runOnUiThread {
                                try {
                                    result.success(rest.toString())
                                }catch (_: Throwable) {
                                }
                            }
                        }

                        override fun onFail(resCode: Int, resMsg: String?, payBean: PayCallBackBean?) {
                            val rest = JSONObject()
                            rest.put("code", resCode)
                            rest.put("msg", resMsg ?: "")
                            activity?.runOnUiThread {
                                try {
                                    result.success(rest.toString())
                                }catch (_: Throwable) {
                                }
                            }

                        }
                    })
            }
        }
    }

    /**
     * Always clears the Google Play pending job and ignores the call's arguments.
     */
    private fun clearHangJob(call: MethodCall, result: Result){
        if (activity != null) {
            kotlin.run {
                ServiceLocator.getService(IAboardRevenueService::class.java)?.clearHangJob(activity!!, PayType.GOOGLE_PLAY, object : IResult<PurchaseInfo> {
                    override fun onSuccess(res: PurchaseInfo?, bean: PayCallBackBean?) {
                        val rest = JSONObject()
                        rest.put("code", 0)
                        rest.put("msg", "")
                        rest.put("data", res?.let { toJson(it) })
                        activity?.runOnUiThread {
                            try {
                                result.success(rest.toString())
                            }catch (_: Throwable) {
                            }
                        }
                    }

                    override fun onFail(resCode: Int, resMsg: String?, payBean: PayCallBackBean?) {
                        val rest = JSONObject()
                        rest.put("code", resCode)
                        rest.put("msg", resMsg ?: "")
                        activity?.runOnUiThread {
                            try {
                                result.success(rest.toString())
                            }catch (_: Throwable) {
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Replaces the stored token. A missing or non-String value stores "".
     */
    private fun refreshToken(call: MethodCall, result: Result){
        token = call.argument<Any>("token") as? String ?: ""
        result.success(null)
    }

    /**
     * Looks up the pending Google Play purchase, then consumes it using that purchase's data and
     * signature. Replies null once done, or the lookup's failure as {code, msg}.
     */
    private fun consumeProduct(result: Result){
        // The lookup answers later, when the activity may have detached, so the consume and the
        // reply use the activity of the call.
        val host = activity
        if (host != null) {
            kotlin.run {
                ServiceLocator.getService(IAboardRevenueService::class.java)?.
                hasHangPayJob(host, PayType.GOOGLE_PLAY,  object : IResult<PurchaseInfo> {
                    override fun onSuccess(res: PurchaseInfo?, bean: PayCallBackBean?) {
                        res?.let {
                            // The consume call is not waited for. Its outcome is not part of the
                            // reply.
                            ServiceLocator.getService(IAboardRevenueService::class.java)?.consumeProduct(host, it.data, it.signature)
                        }
                        // The reply is null whether or not a purchase was found.
                        host.runOnUiThread { result.success(null) }
                    }

                    override fun onFail(resCode: Int, resMsg: String?, payBean: PayCallBackBean?) {
                        val rest = JSONObject()
                        rest.put("code", resCode)
                        rest.put("msg", resMsg ?: "")
                        host.runOnUiThread { result.success(rest.toString()) }
                    }
                })
            }
        } else {
            // Without an activity the reply is null at once, the same value as a successful
            // consume.
            result.success(null)
        }
    }

    /**
     * requestType 1 switches to HTTP with httpUrl, and 0 switches to the service and function
     * names. Any other value switches nothing, and every case replies null.
     */
    private fun switchRequestType(call: MethodCall, result: Result){
        val requestType = (call.argument<Any>("requestType") as? Int) ?: 0
        if(requestType == 1){
            val httpUrl = (call.argument<Any>("httpUrl") as? String) ?: ""
            ServiceLocator.getService(IAboardRevenueService::class.java)?.switchToHttp(httpUrl)
        }else if(requestType == 0){
            val serviceName = (call.argument<Any>("serviceName") as? String) ?: ""
            val funcName = (call.argument<Any>("funcName") as? String) ?: ""
            ServiceLocator.getService(IAboardRevenueService::class.java)?.switchToService(serviceName, funcName)
        }
        result.success(null)
    }


    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    /**
     * Once stored, this sink receives every later broadcast from sendBroadcast.
     */
    override fun onListen(arguments: Any?, eventSink: EventChannel.EventSink?) {
        this.eventSink = eventSink
    }

    /**
     * Ends the stream on the stored sink.
     */
    override fun onCancel(arguments: Any?) {
        eventSink?.endOfStream()
    }

    /**
     * The same activity is set again on reattach, after a configuration change has cleared it.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        this.activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    /**
     * Serialises with a new Gson instance each time. Any exception yields "{}", so Dart may see an
     * empty object instead of an error.
     */
    fun toJson(obj: Any): String {
        return try {
            Gson().toJson(obj)
        } catch (e: Exception) {
            "{}"
        }
    }

    /**
     * Drops the event when the name is empty, the data is null, or no sink is listening. It also
     * drops it when no activity is attached, because the sink is called on the activity's UI
     * thread.
     */
    private fun sendBroadcast(name: String, data: Map<String, Any?>?) {
        if(name.isEmpty() || data == null) return
        if(eventSink != null){
            val temp = hashMapOf<String, Any?>()
            // Dart receives {broadcastName, broadcastData}, for example
            // {"broadcastName":"reportHiido","broadcastData":{act, properties}}.
            temp["broadcastName"] = name
            temp["broadcastData"] = data
            activity?.runOnUiThread {
                try {
                    eventSink?.success(temp)
                }catch (_: Throwable) {
                }
            }
        }
    }

    /**
     * Must run before initRevenue, queryTurnoverHistory or payWithProductInfo, since all three
     * pass iToken on.
     */
    fun setRevenueToken(token: IToken){
        iToken = token
    }
}
