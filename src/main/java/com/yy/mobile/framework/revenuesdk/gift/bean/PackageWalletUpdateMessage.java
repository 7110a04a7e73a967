package com.yy.mobile.framework.revenuesdk.gift.bean;

/** A change of the user's package wallet. */
public class PackageWalletUpdateMessage extends PropsCountMessage {
}
