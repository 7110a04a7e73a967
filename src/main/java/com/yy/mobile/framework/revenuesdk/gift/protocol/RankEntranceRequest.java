/*
 * Builds the command-1048 rank query: constructPSCIMessageRequest writes the caller's identity
 * fields and the rank selectors code, rtype, ctype, latest, size and timeParam into a JSON body.
 * It then stores a RevenueRequest carrying that body and the ticket in the inherited
 * psciMessageRequest.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.core.api.base.protocol.request.BaseRequest;
import revenue.sdk.core.api.base.protocol.request.RevenueRequest;

import org.json.JSONObject;

public class RankEntranceRequest extends BaseRequest {

    public static final String TAG = "RankEntranceRequest";

    /**
     * Null string selectors are left out of the body, because org.json drops a key whose value is
     * null.
     */
    public String rtype;
    public String ctype;
    public boolean latest;
    public int size;
    public int timeParam;
    public long uid;
    public int usedChannel;
    public String code;

    public int appId;
    public String seq;
    public String ticket;

    @Override
    public void constructPSCIMessageRequest() {
        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", 1048);
            jsonObject.put("seq", seq);
            jsonObject.put("uid", uid);
            jsonObject.put("appId", appId);
            jsonObject.put("usedChannel", usedChannel);
            jsonObject.put("code", code);
            jsonObject.put("rtype", rtype);
            jsonObject.put("ctype", ctype);
            jsonObject.put("latest", latest);
            jsonObject.put("size", size);
            jsonObject.put("timeParam", timeParam);
            body = jsonObject.toString();
        } catch (Exception e) {
            RevenueLog.e(TAG, "constructPSCIMessageRequest error.", e);
        }

        // The request is assigned even when JSON building failed, with an empty body in that case.
        psciMessageRequest =
                new RevenueRequest(1048, appId, 0, ticket, "", body);
    }
}
