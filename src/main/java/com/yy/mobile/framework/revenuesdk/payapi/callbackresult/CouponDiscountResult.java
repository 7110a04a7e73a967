/*
 * Nothing here initialises discountList, so it may be null; each Discount holds a cid, a double
 * discountAmount and a long extraAmount.
 */
package com.yy.mobile.framework.revenuesdk.payapi.callbackresult;

import java.util.List;

/** What one coupon takes off each charge config. */
public class CouponDiscountResult {
    public int userCouponId;
    public List<Discount> discountList;

    public static class Discount {
        public int cid;
        public double discountAmount;
        public long extraAmount;
    }
}
