/*
 * Declares the listener for pushed gift events: three per-user props messages that carry a seq,
 * and three channel broadcasts that carry the channel id.
 */
package com.yy.mobile.framework.revenuesdk.gift;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAcquireMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAddMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboFinishInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.MultiGiftInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.PackageWalletUpdateMessage;

/** The gift events that the revenue backend pushes, each with its app id and a second int. */
public interface IGiftEventCallback {
    /**
     * The three props messages share the fields of PropsCountMessage: uid, propsId and count.
     */
    void onGiftBagAcquireUnicast(int appId, int seq, GiftBagAcquireMessage message);

    void onGiftBagAddUnicast(int appId, int seq, GiftBagAddMessage message);

    /**
     * The broadcast info objects hold the gift's GiftInfo and its combo state alongside the sender
     * and receiver.
     */
    void onGiftBroadcastInfo(int appId, int usedChannel, GiftBroInfo info);

    void onGiftComboFinishInfo(int appId, int usedChannel, GiftComboFinishInfo info);

    void onMultiGiftBroadcastInfo(int appId, int usedChannel, MultiGiftInfo info);

    void onPackageWalletUpdate(int appId, int seq, PackageWalletUpdateMessage message);
}
