/*
 * Carries the result code and message of an acknowledgePurchase call back to its caller.
 */
package com.yy.mobile.framework.revenuesdk.payapi;

/** The store's answer to acknowledging a purchase. */
public interface IAcknowledgeCallback {
    void onAcknowledgeResult(int code, String message);
}
