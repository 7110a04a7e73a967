/*
 * Plain data with public fields, delivered through IAppPayServiceListener.onAccountDelayMessage.
 */
package com.yy.mobile.framework.revenuesdk.payapi.bean;

/** Pushed when a charge reaches the account later than its order. */
public class AccountDelayMessage {
    public long uid;
    public String orderId;
    public String message;
}
