/*
 * Builds the outgoing message for command 1049. The caller fills in the public fields, then
 * constructPSCIMessageRequest serializes them into a JSON body and stores a RevenueRequest in the
 * inherited psciMessageRequest field. The ticket is passed as a RevenueRequest argument rather
 * than written into the body.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.core.api.base.protocol.request.BaseRequest;
import revenue.sdk.core.api.base.protocol.request.RevenueRequest;

import org.json.JSONObject;

public class GetGiftBagRequest extends BaseRequest {

    public static final String TAG = "GetGiftBagRequest";
    public String seq;
    public String ticket;
    public long uid;
    public int usedChannel;
    public int appId;
    public int giftPropId;
    public int currencyType;
    public int actId;

    @Override
    public void constructPSCIMessageRequest() {

        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", 1049);
            jsonObject.put("uid", uid);
            jsonObject.put("seq", seq);
            jsonObject.put("appId", appId);
            jsonObject.put("usedChannel", usedChannel);
            jsonObject.put("giftPropId", giftPropId);
            jsonObject.put("currencyType", currencyType);
            jsonObject.put("actId", actId);
            body = jsonObject.toString();
        } catch (Exception e) {
            RevenueLog.e(TAG, "constructPSCIMessageRequest error.", e);
        }

        // This runs even when building the JSON failed, in which case body is still the empty
        // string.
        psciMessageRequest = new RevenueRequest(1049, appId, 0, ticket, "", body);
    }
}
