/*
 * Private fields with getters only and no constructor taking values, so outside code can read them
 * but not set them; they start as null.
 */
package com.yy.mobile.framework.revenuesdk.payapi.callbackresult;

/**
 * An order: its id, the payload for the store (JSON with chOrderId and developerPayload), and the
 * backend's extra data (JSON, which may carry a risk challenge).
 */
public class PayOrderResult {
    private String orderId;
    private String payUrl;
    private String expand;
    /**
     * Has a getter but is left out of toString, unlike the other three fields.
     */
    private String closeRiskEnhance;

    public String getOrderId() {
        return orderId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getExpand() {
        return expand;
    }

    public String getCloseRiskEnhance() {
        return closeRiskEnhance;
    }

    @Override
    public String toString() {
        return "PayOrderResult{orderId=" + orderId + ", payUrl=" + payUrl + ", expand=" + expand + "}";
    }
}
