/*
 * Plain data: the currency type and long amount the exchange ended with.
 */
package com.yy.mobile.framework.revenuesdk.payapi.callbackresult;

/** The outcome of exchanging one currency for another. */
public class ExchangeResult {
    public int currencyType;
    public long amount;
}
