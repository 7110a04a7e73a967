/*
 * Has the same sender, receiver and gift fields as a gift broadcast, but no real receiver, amount
 * or time.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

/** The end of a gift combo, as broadcast to the channel. */
public class GiftComboFinishInfo {
    public int propsId;
    public int count;
    public int usedChannel;
    public long senderuid;
    public long recveruid;
    public String sendernickname;
    public String recvernickname;
    public String expend;
    public int business_type;
    public GiftComboInfo giftComboInfo;
    public GiftInfo giftInfo;
}
