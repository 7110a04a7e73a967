/*
 * Private fields with getters only, so outside code reads but cannot set them; toString prints the
 * purchase data and signature in full.
 */
package com.yy.mobile.framework.revenuesdk.payapi.callbackresult;

/** The purchase the backend has taken a report of. */
public class ReportPurchaseResult {
    private String purchaseData;
    private String purchaseSign;

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getPurchaseSign() {
        return purchaseSign;
    }

    @Override
    public String toString() {
        return "ReportPurchaseResult{purchaseData=" + purchaseData + ", purchaseSign=" + purchaseSign + "}";
    }
}
