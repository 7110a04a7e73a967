/*
 * Holds the page number and page size that the coupon list belongs to.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

/** One page of the user's coupons, as the backend lists them (JSON). */
public class QueryCouponStoreResult {
    public int page;
    public int pageSize;
    public String couponList;
}
