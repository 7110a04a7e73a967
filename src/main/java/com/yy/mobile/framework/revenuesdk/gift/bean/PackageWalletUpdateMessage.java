package com.yy.mobile.framework.revenuesdk.gift.bean;

/** A change of the user's package wallet. */
public class PackageWalletUpdateMessage {
    public long uid;
    public int propsId;
    public int count;
}
