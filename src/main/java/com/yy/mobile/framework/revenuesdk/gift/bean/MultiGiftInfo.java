/*
 * Holds one broadcast of a gift sent to several targets, with its seq, result and message.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParamV2;

import java.util.ArrayList;
import java.util.List;

/** A gift sent to several users, as broadcast to the channel. */
public class MultiGiftInfo {
    public String seq;
    public String message;
    public String sendernickname;
    public String expend;
    public String confirmUrl;
    public long uid;
    public long senderUid;
    public int usedChannel;
    public int result;
    public int propsId;
    public int count;
    public int appId;
    /**
     * Starts as an empty list, so it can be iterated before it is filled; the combo and gift
     * fields start as null.
     */
    public List<SendGiftParamV2.TargetUser> targetUsers = new ArrayList<>();
    public GiftComboInfo giftComboInfo;
    public GiftInfo giftInfo;
}
