/*
 * Pairs purchase data with its signature, set in the constructor but left public and mutable;
 * toString prints both in full, signature included.
 */
package com.yy.mobile.framework.revenuesdk.payapi.bean;

/** A store purchase: its data (JSON) and the store's signature of it. */
public class PurchaseInfo {
    public String data;
    public String signature;

    public PurchaseInfo(String data, String signature) {
        this.data = data;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo{data=" + data + ", signature=" + signature + "}";
    }
}
