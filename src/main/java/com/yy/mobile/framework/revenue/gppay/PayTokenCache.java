package com.yy.mobile.framework.revenue.gppay;

import android.content.Context;

import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;

import org.json.JSONObject;

/**
 * Ties a store purchase to its order. The order's payload (JSON with chOrderId and
 * developerPayload) is saved under its product id before the store is asked to pay; d finds the
 * product of a purchase, b the payload saved for it, c and a the payload's developerPayload and
 * chOrderId. f and e would keep and forget a purchase by its order; this app keeps no such store,
 * since nothing reads one.
 */
public final class PayTokenCache {
    private static final String PAYLOADS = "SP_NAME_TMP";

    private PayTokenCache() {
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static String d(String purchaseJson) {
        JSONObject purchase = json(purchaseJson);
        return purchase == null ? "" : purchase.optString("productId");
    }

    public static String b(Context context, String productId) {
        return context.getSharedPreferences(PAYLOADS, Context.MODE_PRIVATE).getString("SP_KEY_PL_" + productId, "");
    }

    public static String c(String orderToken) {
        JSONObject payload = json(orderToken);
        return payload == null ? orderToken : payload.optString("developerPayload", orderToken);
    }

    public static String a(String orderToken) {
        JSONObject payload = json(orderToken);
        return payload == null ? "" : payload.optString("chOrderId");
    }

    public static void f(Context context, String key, PurchaseInfo purchase) {
    }

    public static void e(Context context, String payload) {
    }
}
