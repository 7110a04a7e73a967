/*
 * Lists the purchase steps, each with a fixed int code that stays the same even if the constants
 * are reordered.
 */
package com.yy.mobile.framework.revenuesdk.baseapi;

/**
 * The steps of a purchase: order, store payment, report to the server, consumption. The code is
 * what the local purchase-status cache keeps.
 */
public enum PurchaseStatus {
    ORDER_START(1), ORDER_SUCCESS(2), ORDER_FAIL(3),
    PAY_START(4), PAY_SUCCESS(5), PAY_FAIL(6), PAY_CANCEL(7),
    REPORT_START(8), REPORT_SUCCESS(9), REPORT_FAIL(10),
    CONSUME_TOKEN_FAIL(11);

    /**
     * Set only by the constructor; the codes run from 1 to 11 in step order, so they do not depend
     * on ordinal().
     */
    private final int code;

    PurchaseStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
