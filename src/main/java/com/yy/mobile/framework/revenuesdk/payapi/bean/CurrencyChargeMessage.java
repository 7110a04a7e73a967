/*
 * Plain data with public fields, delivered through IAppPayServiceListener.onCurrencyChargeMessage;
 * same fields as ConsumeConfirmMessage.
 */
package com.yy.mobile.framework.revenuesdk.payapi.bean;

/** Pushed when currency has been charged to the account. */
public class CurrencyChargeMessage {
    public long uid;
    public String orderId;
    public int currencyType;
    public long amount;
}
