/*
 * Turns pushed gift payloads into message beans. Each public method creates a fresh bean and hands
 * it to read, which fills uid, propsId and count. The three message types get exactly the same
 * three fields.
 */
package com.yy.mobile.framework.revenuesdk.gift.util;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAcquireMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAddMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.PackageWalletUpdateMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.PropsCountMessage;

import org.json.JSONObject;

/** Reads the gift messages pushed to the user; a payload that is not JSON reads as empty. */
public final class UnicastMsgParser {
    private UnicastMsgParser() {
    }

    /**
     * Never throws: a null or malformed payload becomes an empty object, so every field read from
     * it is 0.
     */
    private static JSONObject json(String payload) {
        try {
            return new JSONObject(payload);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Generic so each caller gets its own subclass back without a cast; the bean passed in is
     * filled and returned, not copied.
     */
    private static <T extends PropsCountMessage> T read(String payload, T message) {
        JSONObject json = json(payload);
        message.uid = json.optLong("uid");
        message.propsId = json.optInt("propsId");
        message.count = json.optInt("count");
        return message;
    }

    public static GiftBagAddMessage parseGiftBagAddMessage(String payload) {
        return read(payload, new GiftBagAddMessage());
    }

    public static GiftBagAcquireMessage parseGiftBagAcquireMessage(String payload) {
        return read(payload, new GiftBagAcquireMessage());
    }

    public static PackageWalletUpdateMessage parsePackageUpdateMessage(String payload) {
        return read(payload, new PackageWalletUpdateMessage());
    }
}
