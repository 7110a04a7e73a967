/*
 * Parses a received-props reply on construction into top-level ids, status and message, plus one
 * ReceiveGiftAmountInfo for each object in recvPropsList. Missing keys fall back to 0 or the empty
 * string, so the fields of parsed entries are never null.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;
import com.yy.mobile.framework.revenuesdk.gift.bean.ReceiveGiftAmountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserReceivePropsAmountResponse implements IBaseJsonResponse {

    public String seq;
    public long uid;
    public int result;
    public String message;
    public List<ReceiveGiftAmountInfo> recvPropsList;
    /**
     * This is read from the reply body; it is not taken from any request object.
     */
    public long anchorUid;
    public int appId;
    public int usedChannel;

    public GetUserReceivePropsAmountResponse(String json) {
        parserResponse(json);
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public int getAppId() {
        return appId;
    }

    public String getMessage() {
        return message;
    }

    public List<ReceiveGiftAmountInfo> getRecvPropsList() {
        return recvPropsList;
    }

    public int getResult() {
        return result;
    }

    public String getSeq() {
        return seq;
    }

    public long getUid() {
        return uid;
    }

    public int getUsedChannel() {
        return usedChannel;
    }

    @Override
    public void parserResponse(String body) {

        try {
            JSONObject baseResponse =
                new JSONObject(body);
            seq = baseResponse.optString("seq", "");
            uid = baseResponse.optLong("uid", 0);
            // A missing result reads as 0. A malformed body also leaves it at 0 and leaves
            // recvPropsList null, since the list is created only after the body parses.
            result = baseResponse.optInt("result", 0);
            message = baseResponse.optString("message", "");
            appId = baseResponse.optInt("appId", 0);
            usedChannel = baseResponse.optInt("usedChannel", 0);
            anchorUid = baseResponse.optLong("anchorUid", 0);

            // The list is created before the array is read, so a reply without recvPropsList gives
            // an empty list rather than null.
            recvPropsList = new ArrayList<>();
            JSONArray propsArray = baseResponse.optJSONArray("recvPropsList");
            if (propsArray != null && propsArray.length() > 0) {
                for (int i = 0; i < propsArray.length(); i++) {
                    JSONObject propsJsonItem = propsArray.optJSONObject(i);
                    // Non-object entries are skipped silently. An entry such as
                    // {"propsId":3,"count":12} becomes propsId 3 and count 12, with empty strings
                    // for propName, iconUrl, priority, tagBgImgUrl and tagName.
                    if (propsJsonItem != null) {

                        ReceiveGiftAmountInfo info = new ReceiveGiftAmountInfo();
                        info.propsId = propsJsonItem.optInt("propsId", 0);
                        info.count = propsJsonItem.optInt("count", 0);
                        info.propName = propsJsonItem.optString("propName", "");
                        info.iconUrl = propsJsonItem.optString("iconUrl", "");
                        // priority is read as a string, not as a number.
                        info.priority = propsJsonItem.optString("priority", "");
                        info.tagBgImgUrl = propsJsonItem.optString("tagBgImgUrl","");
                        info.tagName = propsJsonItem.optString("tagName","");

                        recvPropsList.add(info);
                    }
                }
            }

        } catch (Exception e) {
            RevenueLog.e("", "parserResponse error.", e);
        }
    }
}
