/*
 * Plain data: a currency type and its balance as a long.
 */
package com.yy.mobile.framework.revenuesdk.payapi.callbackresult;

/** The user's balance in one currency. */
public class MyBalanceResult {
    public int currencyType;
    public long amount;
}
