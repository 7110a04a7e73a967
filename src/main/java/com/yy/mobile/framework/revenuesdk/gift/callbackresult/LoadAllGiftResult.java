/*
 * Holds the gifts of one channel both parsed, in giftList, and raw, in compressData.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo;

import java.util.List;

/** The gift list of one channel. */
public class LoadAllGiftResult {
    public int appId;
    public int channelId;
    public List<GiftInfo> giftList;
    public String compressData;
    public String expand;
}
