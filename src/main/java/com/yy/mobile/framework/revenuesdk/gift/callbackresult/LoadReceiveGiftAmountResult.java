/*
 * Holds the received gift counts of one app and channel as ReceiveGiftAmountInfo entries.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

import com.yy.mobile.framework.revenuesdk.gift.bean.ReceiveGiftAmountInfo;

import java.util.List;

/** The gifts an anchor has received. */
public class LoadReceiveGiftAmountResult {
    public int appId;
    public int channelId;
    public List<ReceiveGiftAmountInfo> giftList;
}
