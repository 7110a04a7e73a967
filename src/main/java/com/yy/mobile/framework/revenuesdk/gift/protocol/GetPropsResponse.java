/*
 * Parses a JSON reply into seq, uid, result and message as soon as it is constructed.
 * parserResponse is public, so a later call overwrites those fields.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;

import org.json.JSONObject;

public class GetPropsResponse implements IBaseJsonResponse {

    public static final String TAG = "GetPropsResponse";
    public String seq;
    public long uid;
    public String message;
    public int result;

    public GetPropsResponse(String json) {
        parserResponse(json);
    }

    public String getMessage() {
        return message;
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

    @Override
    public void parserResponse(String body) {
        try {
            JSONObject baseResponse =
                new JSONObject(body);
            seq = baseResponse.optString("seq", "");
            uid = baseResponse.optLong("uid", 0);
            // A reply without result yields -1. An unparseable body instead leaves result at the
            // field default 0, because the JSONObject constructor throws before any field is set.
            result = baseResponse.optInt("result", -1);
            message = baseResponse.optString("message", "");
            RevenueLog.info(TAG, "parserResponse seq:"+seq+",uid:"+uid);
        } catch (Exception e) {
            RevenueLog.e("GetPropsByAppIdResponse", "parserResponse error.", e);
        }
    }
}
