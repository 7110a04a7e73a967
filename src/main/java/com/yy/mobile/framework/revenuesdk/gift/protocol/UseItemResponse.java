/*
 * Parses the JSON reply to a gift send into public fields as soon as it is constructed; the
 * getters only hand those fields back. Every key is read with a default, so a missing key gives 0
 * or an empty string. A body that is not JSON is logged and leaves each field at its initial
 * value, with result at 0.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;

import org.json.JSONObject;

/** The reply to sending a gift to one user (1009 and 1007, answered as 2009 and 2007). */
public class UseItemResponse implements IBaseJsonResponse {
    public String seq = "";
    public long uid;
    public int result;
    public String message = "";
    public int propsId;
    public int count;
    public int appId;
    public long senderUid;
    public String sendernickname = "";
    public long recveruid;
    public String recvernickname = "";
    /**
     * The real receiver is read from keys of its own, independent of recveruid and recvernickname,
     * so callers wanting both must read both pairs.
     */
    public long realRecveruid;
    public String realRecvernickname = "";
    public String expend = "";
    public String confirmUrl = "";
    public int buyCount;

    /**
     * Parsing happens in the constructor, so each reply body needs a new instance; the fields are
     * public and can still be changed afterwards.
     */
    public UseItemResponse(String json) {
        parserResponse(json);
    }

    @Override
    public void parserResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            seq = json.optString("seq", "");
            uid = json.optLong("uid", 0);
            // -1 when the key is missing, which tells a reply without a result apart from the 0
            // left when the body failed to parse.
            result = json.optInt("result", -1);
            message = json.optString("message", "");
            propsId = json.optInt("propsId", 0);
            count = json.optInt("count", 0);
            appId = json.optInt("appId", 0);
            senderUid = json.optLong("senderUid", 0);
            sendernickname = json.optString("sendernickname", "");
            recveruid = json.optLong("recveruid", 0);
            recvernickname = json.optString("recvernickname", "");
            realRecveruid = json.optLong("realRecveruid", 0);
            realRecvernickname = json.optString("realRecvernickname", "");
            // The field is named expend but filled from the key expand; renaming either one breaks
            // the mapping.
            expend = json.optString("expand", "");
            confirmUrl = json.optString("confirmUrl", "");
            buyCount = json.optInt("buyCount", 0);
        } catch (Exception e) {
            RevenueLog.e("UseItemResponse", "parserResponse error.", e);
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

    public int getPropsId() {
        return propsId;
    }

    public int getCount() {
        return count;
    }

    public int getAppId() {
        return appId;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public String getSendernickname() {
        return sendernickname;
    }

    public long getRecveruid() {
        return recveruid;
    }

    public String getRecvernickname() {
        return recvernickname;
    }

    public long getRealRecveruid() {
        return realRecveruid;
    }

    public String getRealRecvernickname() {
        return realRecvernickname;
    }

    public String getExpend() {
        return expend;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public int getBuyCount() {
        return buyCount;
    }
}
