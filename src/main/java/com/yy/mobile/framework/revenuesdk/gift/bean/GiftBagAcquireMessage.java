package com.yy.mobile.framework.revenuesdk.gift.bean;

/** A gift bag the user has acquired. */
public class GiftBagAcquireMessage extends PropsCountMessage {
}
