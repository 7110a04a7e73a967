package com.yy.mobile.framework.revenuesdk.gift.bean;

/** A gift bag added to the user's package. */
public class GiftBagAddMessage extends PropsCountMessage {
}
