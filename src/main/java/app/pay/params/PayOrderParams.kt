package app.pay.params

import android.app.Activity

import com.yy.mobile.framework.revenuesdk.baseapi.IToken
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.PayOrderResult

import tv.athena.revenue.api.pay.IMiddlePayService

/**
 * All setters are private, so code outside this class cannot change these values.
 */
class PayOrderParams {
    /**
     * Reading activity or info before assignment throws UninitializedPropertyAccessException; the
     * other fields have defaults.
     */
    lateinit var activity: Activity
        private set
    /** 身份凭证 */
    var token: IToken? = null
        private set
    /** 充值渠道 */
    var payType: PayType = PayType.GOOGLE_PLAY
        private set
    /** 订单号 */
    var orderId: String = ""
        private set
    var requestTime: Long = 0L
        private set
    var subscribeType: IMiddlePayService.SubscriptType = IMiddlePayService.SubscriptType.NORMAL_CHARGE
        private set
    /** 充值来源 */
    var chargeSource: IMiddlePayService.ChargeSource = IMiddlePayService.ChargeSource.WALLET_CHARGE
        private set
    /**
     * Unlike the other parameter classes, this callback is typed to PayOrderResult rather than
     * String.
     */
    var callback: IPayCallback<PayOrderResult>? = null
        private set
    lateinit var info: ProductInfo
        private set
    /** 购买数量 */
    var quantity: Int = 0
        private set
    var count: Int = 0
        private set
    /** 额外参数 */
    var extras: Map<String, Any>? = null
        private set
    var payChannel: String = ""
        private set
    /** 回调返回的网址 */
    var returnUrl: String = ""
        private set
}
