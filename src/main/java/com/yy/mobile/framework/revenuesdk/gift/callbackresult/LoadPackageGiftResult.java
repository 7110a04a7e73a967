/*
 * Holds the gifts in the user's package for one app and channel.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo;

import java.util.List;

/** The gifts in the user's package. */
public class LoadPackageGiftResult {
    public int appId;
    public int channelId;
    public List<GiftInfo> packageGiftList;
}
