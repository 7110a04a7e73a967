package com.yy.mobile.framework.revenuesdk.gift.util;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAcquireMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAddMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.PackageWalletUpdateMessage;

import org.json.JSONObject;

/** Reads the gift messages pushed to the user; a payload that is not JSON reads as empty. */
public final class UnicastMsgParser {
    private UnicastMsgParser() {
    }

    private static JSONObject json(String payload) {
        try {
            return new JSONObject(payload);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static GiftBagAddMessage parseGiftBagAddMessage(String payload) {
        JSONObject json = json(payload);
        GiftBagAddMessage message = new GiftBagAddMessage();
        message.uid = json.optLong("uid");
        message.propsId = json.optInt("propsId");
        message.count = json.optInt("count");
        return message;
    }

    public static GiftBagAcquireMessage parseGiftBagAcquireMessage(String payload) {
        JSONObject json = json(payload);
        GiftBagAcquireMessage message = new GiftBagAcquireMessage();
        message.uid = json.optLong("uid");
        message.propsId = json.optInt("propsId");
        message.count = json.optInt("count");
        return message;
    }

    public static PackageWalletUpdateMessage parsePackageUpdateMessage(String payload) {
        JSONObject json = json(payload);
        PackageWalletUpdateMessage message = new PackageWalletUpdateMessage();
        message.uid = json.optLong("uid");
        message.propsId = json.optInt("propsId");
        message.count = json.optInt("count");
        return message;
    }
}
