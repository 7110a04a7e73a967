/*
 * Parses the gift list reply in the constructor. Scalar fields are read with defaults, and a
 * non-empty compressData is turned into GiftInfo objects by parseGiftList, which GiftCache also
 * calls to rebuild a list from its disk cache. Each parsed gift is stamped with the reply's
 * urlPrefix, channel and live category. Strings start empty and propsList starts as an empty list,
 * so no getter returns null for a reply that failed to parse.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reply to the gift list request (1010, answered as 2010). compressData is the gift list as a
 * JSON array; it is empty when the list has not changed since lastMd5Hash.
 */
public class GetPropsByAppIdResponse implements IBaseJsonResponse {
    public String seq = "";
    public long uid;
    public int result;
    public String message = "";
    public int usedChannel;
    public int liveCategoryId;
    public String compressData = "";
    public String urlPrefix = "";
    public String md5Version = "";
    public String expand = "";
    public List<GiftInfo> propsList = new ArrayList<>();

    public GetPropsByAppIdResponse(String json) {
        parserResponse(json);
    }

    /** The gifts of a gift list JSON array; entries that are not objects are skipped. */
    public static List<GiftInfo> parseGiftList(String compressData, String urlPrefix, int usedChannel, int liveCategoryId) {
        List<GiftInfo> list = new ArrayList<>();
        try {
            // Text that is not a JSON array throws here, and the method returns an empty list; the
            // per-item opt reads do not throw.
            JSONArray array = new JSONArray(compressData);
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects give null and are skipped: [{"propsId":5},7] yields
                // one gift with propsId 5.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    GiftInfo gift = new GiftInfo();
                    gift.propsId = item.optInt("propsId");
                    gift.appId = item.optInt("appId");
                    gift.name = item.optString("name");
                    gift.description = item.optString("description");
                    gift.type = item.optInt("type");
                    gift.staticIcon = item.optString("staticIcon");
                    gift.usetype = item.optString("usetype");
                    // usable and visible default to true when absent, unlike the other fields,
                    // which default to 0 or an empty string.
                    gift.usable = item.optBoolean("usable", true);
                    gift.visible = item.optBoolean("visible", true);
                    gift.priority = item.optString("priority");
                    // desc and expand keep the nested JSON objects and are null when they are
                    // missing or are not objects.
                    gift.desc = item.optJSONObject("desc");
                    gift.expand = item.optJSONObject("expand");
                    // These list-wide values come from the caller, not from the entry.
                    gift.urlPrefix = urlPrefix;
                    gift.usedChannel = usedChannel;
                    gift.liveCategoryId = liveCategoryId;
                    list.add(gift);
                }
            }
        } catch (Exception e) {
            RevenueLog.e("GetPropsByAppIdResponse", "parseGiftList error.", e);
        }
        return list;
    }

    @Override
    public void parserResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            seq = json.optString("seq", "");
            uid = json.optLong("uid", 0);
            // -1 marks a parsed reply that has no result key; a body that cannot be parsed leaves
            // result at its initial 0.
            result = json.optInt("result", -1);
            message = json.optString("message", "");
            usedChannel = json.optInt("usedChannel", 0);
            liveCategoryId = json.optInt("liveCategoryId", 0);
            compressData = json.optString("compressData", "");
            urlPrefix = json.optString("urlPrefix", "");
            md5Version = json.optString("md5Version", "");
            expand = json.optString("expand", "");
            // An empty compressData leaves propsList as the empty list it started with, so an
            // empty propsList alone does not tell an unchanged list apart from an empty one.
            if (!compressData.isEmpty()) {
                propsList = parseGiftList(compressData, urlPrefix, usedChannel, liveCategoryId);
            }
        } catch (Exception e) {
            // Only a body that is not a JSON object reaches this catch, since the opt reads and
            // parseGiftList do not throw; every field then keeps its initial value.
            RevenueLog.e("GetPropsByAppIdResponse", "parserResponse error.", e);
        }
    }

    public String getSeq() {
        return seq;
    }

    public long getUid() {
        return uid;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getUsedChannel() {
        return usedChannel;
    }

    public int getLiveCategoryId() {
        return liveCategoryId;
    }

    public String getCompressData() {
        return compressData;
    }

    public List<GiftInfo> getPropsList() {
        return propsList;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public String getMd5Version() {
        return md5Version;
    }

    public String getExpand() {
        return expand;
    }
}
