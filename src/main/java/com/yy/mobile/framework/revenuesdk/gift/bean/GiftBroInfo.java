/*
 * Holds one broadcast of a gift send: the sender, the named receiver and the real receiver, the
 * count and the amount, plus the gift's GiftInfo and any combo state.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

/** A gift sent in a channel, as broadcast to it. */
public class GiftBroInfo {
    public int propsId;
    public int count;
    public int usedChannel;
    public long senderuid;
    public long recveruid;
    public long realRecveruid;
    public String sendernickname;
    public String recvernickname;
    public String realRecvernickname;
    public String expend;
    public int business_type;
    public long props_currency_amount;
    public long used_time;
    public GiftComboInfo giftComboInfo;
    public GiftInfo giftInfo;
}
