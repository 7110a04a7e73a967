/*
 * All helpers are static and tolerant. Parsing goes through json, which yields null instead of
 * throwing, and each reader then falls back to "" or to its input, so a malformed string never
 * raises an exception. Saved payloads live in one private SharedPreferences file, with one key per
 * product id.
 */
package com.yy.mobile.framework.revenue.gppay;

import android.content.Context;

import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;

import org.json.JSONObject;

/**
 * Ties a store purchase to its order. The order's payload (JSON with chOrderId and
 * developerPayload) is saved under its product id before the store is asked to pay; productIdOf
 * finds the product of a purchase, readPayload the payload saved for it, developerPayloadOf and
 * chOrderIdOf the payload's developerPayload and chOrderId. keepPurchase and keepPayload would
 * keep a purchase by its order and an order's payload; this app keeps no such store, since
 * nothing reads one.
 */
public final class PayTokenCache {
    private static final String PAYLOADS = "SP_NAME_TMP";

    private PayTokenCache() {
    }

    private static JSONObject json(String text) {
        // Any exception, including one for text that is not a JSON object, becomes null.
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static String productIdOf(String purchaseJson) {
        JSONObject purchase = json(purchaseJson);
        // optString gives "" when productId is absent.
        return purchase == null ? "" : purchase.optString("productId");
    }

    public static String readPayload(Context context, String productId) {
        // The key is the prefix followed by the product id; a product with nothing saved gives "".
        return context.getSharedPreferences(PAYLOADS, Context.MODE_PRIVATE).getString("SP_KEY_PL_" + productId, "");
    }

    public static String developerPayloadOf(String orderToken) {
        JSONObject payload = json(orderToken);
        // A token that is not JSON, or that lacks developerPayload, is returned whole: "abc" gives
        // "abc", while {"developerPayload":"x"} gives "x".
        return payload == null ? orderToken : payload.optString("developerPayload", orderToken);
    }

    public static String chOrderIdOf(String orderToken) {
        JSONObject payload = json(orderToken);
        return payload == null ? "" : payload.optString("chOrderId");
    }

    public static void keepPurchase(Context context, String key, PurchaseInfo purchase) {
    }

    public static void keepPayload(Context context, String payload) {
    }
}
