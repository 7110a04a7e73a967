/*
 * A data class, so two beans with equal fields are equal and copy can make variants. requestTime
 * and purchaseStatus are the only non-null fields.
 */
package com.yy.mobile.framework.revenuesdk.baseapi

/**
 * What one purchase has reached: its ids, the store's data and signature, and its status.
 */
data class PayCallBackBean(
    val orderId: String?,
    val productId: String?,
    val gpOrderId: String?,
    val requestTime: Long,
    val chOrderId: String?,
    val payLoad: String?,
    val purchaseData: String?,
    val purchaseSign: String?,
    val purchaseStatus: PurchaseStatus
) {
    companion object {
        /**
         * Returns a copy with only purchaseStatus changed, leaving the original bean untouched.
         */
        fun copyWithStatus(bean: PayCallBackBean, status: PurchaseStatus): PayCallBackBean =
            bean.copy(purchaseStatus = status)
    }
}
