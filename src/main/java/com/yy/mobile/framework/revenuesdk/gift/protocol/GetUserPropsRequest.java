/*
 * Builds the command-1012 user props query: seq, uid, sid, ssid, appId and usedChannel go into a
 * JSON body, which is wrapped with the ticket in a RevenueRequest stored in the inherited
 * psciMessageRequest field.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.core.api.base.protocol.request.BaseRequest;
import revenue.sdk.core.api.base.protocol.request.RevenueRequest;

import org.json.JSONObject;

public class GetUserPropsRequest extends BaseRequest {

    public static final String TAG = "GetUserPropsRequest";

    public String seq;
    public long uid;
    public long sid;
    public long ssid;
    public int appId;
    public int usedChannel;
    /**
     * This is passed to RevenueRequest next to the body; it is not written into the JSON.
     */
    public String ticket;
    @Override
    public void constructPSCIMessageRequest() {

        JSONObject jsonObject = new JSONObject();
        String body="";
        try {
            jsonObject.put("cmd", 1012);
            jsonObject.put("seq", seq);
            jsonObject.put("uid", uid);
            jsonObject.put("sid", sid);
            jsonObject.put("ssid", ssid);
            jsonObject.put("appId", appId);
            jsonObject.put("usedChannel", usedChannel);
            body = jsonObject.toString();
        } catch (Exception e) {
            RevenueLog.e(TAG, "constructPSCIMessageRequest error.", e);
        }

        // This is reached whether or not serialization succeeded; on failure the body sent is the
        // empty string.
        psciMessageRequest=new RevenueRequest(1012, appId, 0, ticket, "", body);
    }

}
