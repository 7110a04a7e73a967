/*
 * Carries the coupon, the charge config ids, the pay channel and the package the discount is asked
 * for. None of the four is transient, so all of them go into the request's message with the common
 * fields.
 */
package com.yy.mobile.framework.revenuesdk.payapi.request;

import java.util.List;

/** Asks what one coupon takes off each of the charge configs (1052). */
public class GetChargeCouponDiscountReqParams extends RequestParams {
    private int userCouponId;
    /**
     * Stays null until setChargeConfigIds runs, unlike the two strings, which start empty; the
     * caller's list is kept, not copied.
     */
    private List<Integer> chargeConfigIds;
    private String payChannel = "";
    private String packageName = "";

    public void setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
    }

    public void setChargeConfigIds(List<Integer> chargeConfigIds) {
        this.chargeConfigIds = chargeConfigIds;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
