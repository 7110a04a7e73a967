/*
 * Saved whole by Gson in PurchaseStatusImpl, so the field names are the stored JSON keys; renaming
 * one drops its value from entries already saved.
 */
package com.yy.mobile.framework.revenuesdk.payapi.bean;

/** What the local purchase-status cache keeps of one purchase. */
public class PurchaseStatusInfo {
    public long uid;
    public int status;
    public String productId;
    public String chorderid;
    public String orderId;
    public String purchaseData;
    public String purchaseSign;
    public int currenttype;
    public int usedChannel;

    @Override
    public String toString() {
        return "PurchaseStatusInfo{uid=" + uid + ", status=" + status + ", productId=" + productId + ", orderId=" + orderId + "}";
    }
}
