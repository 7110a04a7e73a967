/*
 * Declares the calls the plugin side makes into the revenue SDK. Every result comes back
 * asynchronously through a callback rather than a return value, mostly the revenue IResult with
 * its PayCallBackBean. Calls that need the user's ticket take either a token string or an IToken
 * that supplies one on demand, and several take the Activity that the store flow runs on.
 */
package com.yy.flutter_revenue_aboard.revenue

import android.app.Activity
import com.yy.mobile.framework.revenuesdk.baseapi.IResult
import com.yy.mobile.framework.revenuesdk.baseapi.IToken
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

/**
 * The revenue plugin's service: the revenue SDK's setup, catalogue, purchases, coupons, histories
 * and account, for the app id, uid and channels given at init.
 */
interface IAboardRevenueService {
    /**
     * The result gets a Pair of two nullable purchase-status lists. activity, callback and result
     * may all be null, but iReporter may not.
     */
    fun init(
        serviceName: String, funcName: String, hdid: String, appId: Int, uid: Long, channelId: Int,
        subscriptChannelId: Int, currencyType: Int, countryCode: String, clientVersion: String, appName: String,
        httpUrl: String, bizType: Int, activity: Activity?, callback: IToken?, iReporter: IReporter,
        result: IResult<Pair<List<PurchaseStatusInfo>?, List<PurchaseStatusInfo>?>>?
    )

    fun getToInfo(uid: Long, token: String, callback: IGiftRequestCallback<ToInfoResult>)

    /**
     * activityId is nullable, as are usedChannel in queryProductList and includeExpire in
     * requestCouponList.
     */
    fun queryActivityState(activityId: Int?, result: IResult<HasChargeInActivityResult>)

    fun queryCouponDetail(coupId: Int, token: String, cidList: List<Int>, result: IResult<CouponDiscountResult>)

    fun queryProductList(uid: Long, usedChannel: Int?, callback: IResult<ProductListResult>)

    /**
     * includeOptTypes must be an ArrayList, and both a fixed token and tokenCallback are passed.
     */
    fun queryRevenueRecordByUid(
        uid: Long, reservedInt: Long, token: String, includeOptTypes: ArrayList<Int>,
        callback: IResult<RevenueRecordResult>, tokenCallback: IToken
    )

    /**
     * skuList holds the store's product ids, and the answer comes back as one SkuDetailInfo list.
     */
    fun querySkuDetail(act: Activity, inApp: Boolean, skuList: List<String>, callback: IResult<List<SkuDetailInfo>>)

    fun requestCouponList(page: Int, pageSize: Int, token: String, includeExpire: Boolean?, result: IResult<UserCouponStoreResult>)

    fun queryRechargeHistory(uid: Long, token: String, page: Int, pageSize: Int, status: Int, callback: IResult<RechargeHistoryResult>)

    /**
     * Answered through IPayCallback<String> rather than IResult. expand is a non-null map of extra
     * values, and oldProductId and memberType travel alongside the product info.
     */
    fun payWithProductInfo(
        act: Activity, uid: Long, info: ProductInfo, payType: PayType, token: String, purchaseAmount: Int,
        purchaseValue: Int, bizCode: Int, oldProductId: String, memberType: Int, expand: Map<String, Any>,
        callback: IPayCallback<String>, tokenCallback: IToken
    )

    /**
     * Takes no callback, so its outcome is not reported back to the caller.
     */
    fun consumeProduct(act: Activity, data: String, sign: String)

    /**
     * clearHangJob and hasHangPayJob share a signature, and both answer with a PurchaseInfo for
     * the given pay type.
     */
    fun clearHangJob(act: Activity, payType: PayType, callback: IResult<PurchaseInfo>)

    fun hasHangPayJob(act: Activity, payType: PayType, callback: IResult<PurchaseInfo>)

    /**
     * switchToHttp takes a url like init's httpUrl, and switchToService takes the serviceName and
     * funcName pair that init also takes, so those values can be changed after init.
     */
    fun switchToHttp(url: String)

    fun switchToService(serviceName: String, funcName: String)
}
