/*
 * Holds the id and count of a received gift with its display text; priority is kept as a string.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

/** How many of one gift an anchor has received. */
public class ReceiveGiftAmountInfo {
    public int propsId;
    public int count;
    public String propName;
    public String iconUrl;
    public String priority;
    public String tagBgImgUrl;
    public String tagName;
}
