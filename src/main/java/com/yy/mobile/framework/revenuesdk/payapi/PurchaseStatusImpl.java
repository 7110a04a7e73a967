/*
 * Stores each PurchaseStatusInfo as Gson JSON in one private SharedPreferences file, one entry per
 * key of product id, uid and order id, so a second save for the same three replaces the first. The
 * read methods answer on the caller's thread through IResult.onSuccess with a null second argument
 * and never call onFailure. When no record is found the answer is null.
 */
package com.yy.mobile.framework.revenuesdk.payapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseStatusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The local cache of purchase statuses: the last status of each purchase, kept in the app's
 * preferences under its product, uid and order, until the purchase is consumed or given up.
 */
public final class PurchaseStatusImpl {
    private static final String PREFS = "revenue_purchase_status";
    private static final Gson GSON = new Gson();

    private PurchaseStatusImpl() {
    }

    /**
     * A null orderId ends the key after the last bar; for example product p, uid 7 and a null
     * order give p|7|.
     */
    private static String key(String productId, String uid, String orderId) {
        return productId + "|" + uid + "|" + (orderId == null ? "" : orderId);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized on the class with deletePurchaseStatus and readAll, so a save cannot interleave
     * with a delete or a full scan; the single-key read is not synchronized.
     */
    public static synchronized void savePurchaseStatus(Context context, PurchaseStatusInfo info) {
        if (context == null || info == null) {
            return;
        }
        prefs(context).edit().putString(key(info.productId, String.valueOf(info.uid), info.orderId), GSON.toJson(info)).commit();
    }

    /**
     * Turns the long uid into decimal text the same way a save does, so it removes the key that
     * save wrote.
     */
    public static synchronized void deletePurchaseStatus(Context context, String productId, long uid, String orderId) {
        if (context != null) {
            prefs(context).edit().remove(key(productId, String.valueOf(uid), orderId)).commit();
        }
    }

    /** The status of the product's purchase by the uid, of any order; null when there is none. */
    public static void readPurchaseStatus(Context context, String productId, String uid, IResult<PurchaseStatusInfo> result) {
        // When several orders match the product and uid, the last one met in getAll's iteration
        // wins.
        PurchaseStatusInfo found = null;
        for (PurchaseStatusInfo info : readAll(context)) {
            // String.valueOf turns a missing productId into the text null instead of throwing.
            if (String.valueOf(info.productId).equals(productId) && String.valueOf(info.uid).equals(uid)) {
                found = info;
            }
        }
        result.onSuccess(found, null);
    }

    public static void readPurchaseStatus(Context context, String productId, String uid, String orderId, IResult<PurchaseStatusInfo> result) {
        // Reads one exact key, so orderId must match what was saved; a null context answers null.
        String json = context == null ? null : prefs(context).getString(key(productId, uid, orderId), null);
        result.onSuccess(json == null ? null : GSON.fromJson(json, PurchaseStatusInfo.class), null);
    }

    public static void readAllPurchaseStatus(Context context, IResult<List<PurchaseStatusInfo>> result) {
        result.onSuccess(readAll(context), null);
    }

    /**
     * Expects every value in the file to be JSON written by a save; a null context gives an empty
     * list.
     */
    private static synchronized List<PurchaseStatusInfo> readAll(Context context) {
        List<PurchaseStatusInfo> list = new ArrayList<>();
        if (context != null) {
            for (Object json : prefs(context).getAll().values()) {
                list.add(GSON.fromJson(String.valueOf(json), PurchaseStatusInfo.class));
            }
        }
        return list;
    }
}
