package app.pay.params

import android.app.Activity

import com.yy.mobile.framework.revenuesdk.baseapi.IToken
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo

/**
 * Filled by its caller through the property setters. Activity and info throw if read before
 * assignment.
 */
class TimedPayParams {
    lateinit var activity: Activity
    /** 身份凭证 */
    var token: IToken? = null
    /** 充值渠道 */
    var payType: PayType = PayType.GOOGLE_PLAY
    /** 订单号 */
    var orderId: String = ""
    var quantity: Int = 0
    var requestTime: Long = 0L
    var payChannel: String = ""
    lateinit var info: ProductInfo
    /**
     * No order between startTime and endTime is enforced; both default to 0.
     */
    var startTime: Long = 0L
    var endTime: Long = 0L
    var description: String = ""
    /** 回调返回的网址 */
    var returnUrl: String = ""
    var callback: IPayCallback<String>? = null
}
