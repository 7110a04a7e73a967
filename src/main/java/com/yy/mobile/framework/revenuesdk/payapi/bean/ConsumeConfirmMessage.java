/*
 * Plain data with public fields, delivered through IAppPayServiceListener.onConsumeConfirmMessage;
 * same fields as CurrencyChargeMessage.
 */
package com.yy.mobile.framework.revenuesdk.payapi.bean;

/** Pushed when the backend has confirmed that a purchase was consumed. */
public class ConsumeConfirmMessage {
    public long uid;
    public String orderId;
    public int currencyType;
    public long amount;
}
