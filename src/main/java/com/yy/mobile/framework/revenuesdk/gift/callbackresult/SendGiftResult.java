/*
 * Wraps the backend's SendGiftResInfo with the app and channel it applies to.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

import com.yy.mobile.framework.revenuesdk.gift.bean.SendGiftResInfo;

/** The outcome of sending a gift. */
public class SendGiftResult {
    public int appId;
    public int channelId;
    public SendGiftResInfo resInfo;
}
