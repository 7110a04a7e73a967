/*
 * Collects the inputs of one pay request. Every property's setter is internal or private, so
 * callers outside the module fill it through the set functions. Code in the same module can also
 * assign the internally settable properties, such as orderId, requestTime, quantity and count,
 * directly.
 */
package app.pay.params

import android.app.Activity

import com.yy.mobile.framework.revenuesdk.baseapi.IToken
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo

import tv.athena.revenue.api.pay.IMiddlePayService

/**
 * Filled through its set functions. Activity and info must be set before they are read.
 */
class MutablePayParams {
    /**
     * Reading activity before setActivity has run throws UninitializedPropertyAccessException, and
     * the same holds for info and setProductInfo.
     */
    lateinit var activity: Activity
        internal set
    /** 身份凭证 */
    var token: String = ""
        internal set
    var tokenCallback: IToken? = null
        private set
    /**
     * Stays 0 until setUid is called, since no other member writes it.
     */
    var uid: Long = 0L
        private set
    var usedChannel: Int = 0
        private set
    var currencyType: Int = 0
        private set
    /** 充值渠道 */
    var payType: PayType = PayType.GOOGLE_PLAY
        internal set
    /** 订单号 */
    var orderId: String = ""
        internal set
    var requestTime: Long = 0L
        internal set
    var subscribeType: IMiddlePayService.SubscriptType = IMiddlePayService.SubscriptType.NORMAL_CHARGE
        internal set
    /** 充值来源 */
    var chargeSource: IMiddlePayService.ChargeSource = IMiddlePayService.ChargeSource.WALLET_CHARGE
        private set
    var callback: IPayCallback<String>? = null
        internal set
    lateinit var info: ProductInfo
        internal set
    /** 购买数量 */
    var quantity: Int = 0
        internal set
    var count: Int = 0
        internal set
    /**
     * Null until setExpand is called. setExpand stores the given map reference, so later changes
     * to that map show through here.
     */
    var extras: Map<String, Any>? = null
        internal set
    var payChannel: String = ""
        private set

    fun setActivity(activity: Activity) { this.activity = activity }
    fun setPayType(payType: PayType) { this.payType = payType }
    fun setUid(uid: Long) { this.uid = uid }
    fun setToken(token: String) { this.token = token }
    fun setProductInfo(info: ProductInfo) { this.info = info }
    fun setUsedChannel(usedChannel: Int) { this.usedChannel = usedChannel }
    fun setCurrencyType(currencyType: Int) { this.currencyType = currencyType }
    fun setSubscribeType(subscribeType: IMiddlePayService.SubscriptType) { this.subscribeType = subscribeType }
    fun setExpand(expand: Map<String, Any>) { this.extras = expand }
    fun setCallback(callback: IPayCallback<String>) { this.callback = callback }
    fun setTokenCallback(tokenCallback: IToken) { this.tokenCallback = tokenCallback }
}
