/*
 * Plain data: paging fields beside a list of Coupon entries, each with id, name, discountRate,
 * expireTime and an expired flag.
 */
package com.yy.mobile.framework.revenuesdk.payapi.callbackresult;

import java.util.List;

/** One page of the user's coupons. */
public class UserCouponStoreResult {
    public int page;
    public int pageSize;
    public List<Coupon> couponList;

    public static class Coupon {
        public int userCouponId;
        public String name;
        public double discountRate;
        public long expireTime;
        public boolean expired;
    }
}
