package app.pay.params

import android.app.Activity

import com.yy.mobile.framework.revenuesdk.baseapi.IToken
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo

/**
 * All setters are private. Activity and info throw if read before assignment.
 */
class TimedPayParams {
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
    var quantity: Int = 0
        private set
    var requestTime: Long = 0L
        private set
    var payChannel: String = ""
        private set
    lateinit var info: ProductInfo
        private set
    /**
     * No order between startTime and endTime is enforced; both default to 0.
     */
    var startTime: Long = 0L
        private set
    var endTime: Long = 0L
        private set
    var description: String = ""
        private set
    /** 回调返回的网址 */
    var returnUrl: String = ""
        private set
    var callback: IPayCallback<String>? = null
        private set
}
