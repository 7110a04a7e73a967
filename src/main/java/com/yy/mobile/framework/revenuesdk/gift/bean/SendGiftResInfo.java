/*
 * Holds the gift, count, app, sender, named and real receivers, and buyCount of a send.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

/** What the backend answers to a gift sent. */
public class SendGiftResInfo {
    public int propsId;
    public int count;
    public int appId;
    public long senderuid;
    public long recveruid;
    public long realRecveruid;
    public String sendernickname;
    public String recvernickname;
    public String realRecvernickname;
    public String expend;
    public String confirmUrl;
    public int buyCount;
}
