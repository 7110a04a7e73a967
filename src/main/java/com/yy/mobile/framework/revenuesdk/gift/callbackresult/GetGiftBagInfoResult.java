/*
 * Holds the data of the gift bag reply for the caller; giftBags and currentActivityConf stay as
 * strings.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

/** A gift bag activity and what the user has bought of it. */
public class GetGiftBagInfoResult {
    public boolean firstCharge;
    public boolean hasBuy;
    public int purchasedNum;
    public String giftBags;
    public long beginTime;
    public long endTime;
    public String currentActivityConf;
}
