/*
 * Plain holder for the inputs of an order-placing pay request whose callback receives a
 * PayOrderResult. Every property has a public setter, and no member of this class reads or checks
 * the values.
 */
package app.pay.params

import android.app.Activity

import com.yy.mobile.framework.revenuesdk.baseapi.IToken
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.PayOrderResult

import tv.athena.revenue.api.pay.IMiddlePayService

/**
 * Filled by its caller through the property setters.
 */
class PayOrderParams {
    /**
     * activity and info are lateinit, so reading either before it is assigned throws
     * UninitializedPropertyAccessException. The other properties start from the defaults shown.
     */
    lateinit var activity: Activity
    /** 身份凭证 */
    var token: IToken? = null
    /** 充值渠道 */
    var payType: PayType = PayType.GOOGLE_PLAY
    /** 订单号 */
    var orderId: String = ""
    var requestTime: Long = 0L
    var subscribeType: IMiddlePayService.SubscriptType = IMiddlePayService.SubscriptType.NORMAL_CHARGE
    /** 充值来源 */
    var chargeSource: IMiddlePayService.ChargeSource = IMiddlePayService.ChargeSource.WALLET_CHARGE
    var callback: IPayCallback<PayOrderResult>? = null
    lateinit var info: ProductInfo
    /** 购买数量 */
    var quantity: Int = 0
    var count: Int = 0
    /** 额外参数 */
    var extras: Map<String, Any>? = null
    var payChannel: String = ""
    /** 回调返回的网址 */
    var returnUrl: String = ""
}
