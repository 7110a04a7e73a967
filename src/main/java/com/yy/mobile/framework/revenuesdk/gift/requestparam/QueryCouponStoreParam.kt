/*
 * Holds a coupon store query. Only ticket, uid and appId must be given; by default it asks for
 * page 1 of 20 items. seq is the only field that can change.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam

data class QueryCouponStoreParam(
        val ticket: String,
        val uid: Long,
        val appId: Int,
        val goodsType: Int = 0,
        val page: Int = 1,
        val pageSize: Int = 20,
        val hasUsed: Boolean = false,
        var seq: String = "",
        val includeExpire: Boolean = false,
        val expand: String = ""
)
