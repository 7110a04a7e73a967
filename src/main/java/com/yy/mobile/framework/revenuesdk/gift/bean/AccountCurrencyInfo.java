/*
 * Holds the balance fields of one currency for a user, with amount and freezed stored as long.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

/** The user's account in one currency. */
public class AccountCurrencyInfo {
    public int currencyType;
    public long amount;
    public long freezed;
    public int accountFrozen;
    public int expireAmount;
    public String expireDate;
}
