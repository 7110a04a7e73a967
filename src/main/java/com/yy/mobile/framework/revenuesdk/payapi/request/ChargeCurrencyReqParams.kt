/*
 * Holds the order's own fields beside the common ones of RequestParams. The order fields start at
 * "", 0 or 0.0 until set.
 */
package com.yy.mobile.framework.revenuesdk.payapi.request

/**
 * Orders one product (1022). The reply handler works on a clone, which keeps the context and the
 * callbacks of the original.
 */
class ChargeCurrencyReqParams : RequestParams() {
    var payChannel: String = ""
    var payMethod: String = ""
    var srcAmount: Double = 0.0
    var productId: String = ""
    var cid: Int = 0
    var oldProductId: String = ""
    var prorationMode: Int = 0
    var returnUrl: String = ""
    var expand: String = ""
    var subscriptionType: Int = 0

    companion object {
        /**
         * Only RequestParams fields come over through copyFrom, so the copy's order fields
         * (payChannel, productId, srcAmount, ...) stay at their defaults. The copy shares the
         * original's callback and Context objects.
         */
        fun clone(params: ChargeCurrencyReqParams): ChargeCurrencyReqParams {
            val copy = ChargeCurrencyReqParams()
            copy.copyFrom(params)
            return copy
        }
    }
}
