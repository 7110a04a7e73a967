/*
 * Holds one amount that is limited to a period: its owner and app, its currency, the amounts, and
 * the start and end times.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

/** An amount of the user's that is valid for a period. */
public class AccountPeriodInfo {
    public long id;
    public long uid;
    public long appId;
    public int isFreezed;
    public int srcType;
    public int totalAmount;
    public int currencyType;
    public int amount;
    public long startTime;
    public long endTime;

    /**
     * Takes all ten fields in declaration order; ids and times are long, while amounts and flags
     * are int.
     */
    public AccountPeriodInfo(long id, long uid, long appId, int isFreezed, int srcType, int totalAmount, int currencyType,
                             int amount, long startTime, long endTime) {
        this.id = id;
        this.uid = uid;
        this.appId = appId;
        this.isFreezed = isFreezed;
        this.srcType = srcType;
        this.totalAmount = totalAmount;
        this.currencyType = currencyType;
        this.amount = amount;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
