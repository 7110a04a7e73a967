/*
 * Stores the cache record of one gift list and converts it to and from a JSON object string with
 * the same five keys, so output from toJsonStr reads back through parseFromJson.
 */
package com.yy.mobile.framework.revenuesdk.gift;

import org.json.JSONException;
import org.json.JSONObject;

/** The gift list of one channel and live category as cached on disk. */
public class GiftCacheInfo {
    public int usedChannel;
    public int liveCategoryId;
    public String compressData = "";
    public String urlPrefix = "";
    public String md5 = "";

    /** An empty cache for text that is empty or not this JSON. */
    public static GiftCacheInfo parseFromJson(String json) {
        GiftCacheInfo info = new GiftCacheInfo();
        try {
            JSONObject object = new JSONObject(json);
            // The opt reads give 0 or an empty string for missing keys, so a partial object still
            // yields a usable record.
            info.usedChannel = object.optInt("usedChannel");
            info.liveCategoryId = object.optInt("liveCategoryId");
            info.compressData = object.optString("compressData");
            info.urlPrefix = object.optString("urlPrefix");
            info.md5 = object.optString("md5");
        } catch (JSONException e) {
            // an empty or damaged file gives an empty cache
        }
        return info;
    }

    public String toJsonStr() {
        try {
            return new JSONObject().put("usedChannel", usedChannel).put("liveCategoryId", liveCategoryId)
                    .put("compressData", compressData).put("urlPrefix", urlPrefix).put("md5", md5).toString();
        } catch (JSONException e) {
            // The fallback {} parses back as a record holding all defaults.
            return "{}";
        }
    }
}
