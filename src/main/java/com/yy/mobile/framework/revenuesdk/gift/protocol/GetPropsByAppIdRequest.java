/*
 * Builds the command-1010 props query: constructPSCIMessageRequest turns the caller-set fields
 * into a JSON body and assigns the resulting RevenueRequest to the inherited psciMessageRequest.
 * Besides the caller's fields, the body always carries two fixed flags, md5VersionOnly 0 and
 * compress 1.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.core.api.base.protocol.request.BaseRequest;
import revenue.sdk.core.api.base.protocol.request.RevenueRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPropsByAppIdRequest extends BaseRequest {

    public int appId;
    public int usedChannel;
    /**
     * This defaults to 0 and is sent as-is unless the caller changes it.
     */
    public int version = 0;
    public long sid;
    public long ssid;
    public long uid;
    public long recvUid;
    public String seq;
    public String filterPropsTypes;
    public String lastMd5Hash;
    public int liveCategoryId;
    public String ticket;
    public String countryCode;
    public String clientVersion;

    @Override
    public void constructPSCIMessageRequest() {

        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", 1010);
            jsonObject.put("seq", seq);
            jsonObject.put("uid", uid);
            jsonObject.put("appId", appId);
            jsonObject.put("usedChannel", usedChannel);
            jsonObject.put("sid", sid);
            jsonObject.put("ssid", ssid);
            jsonObject.put("recvUid", recvUid);
            jsonObject.put("md5VersionOnly", 0);
            // String fields left null (seq, filterPropsTypes, countryCode, lastMd5Hash,
            // clientVersion) are left out of the body, because org.json put with a null value
            // removes the key instead of writing null.
            jsonObject.put("filterPropsTypes", filterPropsTypes);
            jsonObject.put("compress", 1);
            jsonObject.put("countryCode", countryCode);
            jsonObject.put("liveCategoryId", liveCategoryId);
            jsonObject.put("lastMd5Hash", lastMd5Hash);
            jsonObject.put("clientVersion", clientVersion);
            jsonObject.put("version", version);
            body = jsonObject.toString();
        } catch (JSONException e) {
            RevenueLog.e("GetPropsByAppIdRequest", "constructPSCIMessageRequest", e);
        }

        // If a JSONException interrupted building, body stays empty but the request is still
        // created.
        psciMessageRequest = new RevenueRequest(1010, appId, 0, ticket, "", body);
    }
}
