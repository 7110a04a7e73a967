/*
 * Builds the command-1001 request: seq, uid, sid, ssid, appId and usedChannel go into a JSON body,
 * and a RevenueRequest with that body and the ticket is stored in the inherited
 * psciMessageRequest.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.core.api.base.protocol.request.BaseRequest;
import revenue.sdk.core.api.base.protocol.request.RevenueRequest;

import org.json.JSONObject;

public class ToInfoRequest extends BaseRequest {

  public static final String TAG = "ToInfoRequest";

  public String seq;
  public long uid;
  public long sid;
  public long ssid;
  public int appId;
  public int usedChannel;
  // user ticket
  public String ticket;

  @Override
  public void constructPSCIMessageRequest() {

    JSONObject jsonObject = new JSONObject();
    String body = "";
    try {
      jsonObject.put("cmd", 1001);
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

    // This runs after the try block whatever happened there, so a failed serialization sends the
    // empty body string.
    psciMessageRequest =
        new RevenueRequest(1001, appId, 0, ticket, "", body);
  }
}
