/*
 * Builds the command-1006 query for received props amounts: the caller's seq, uid, sid, ssid,
 * appId, usedChannel and anchorUid go into a JSON body, which is wrapped with the ticket in a
 * RevenueRequest assigned to the inherited psciMessageRequest.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.core.api.base.protocol.request.BaseRequest;
import revenue.sdk.core.api.base.protocol.request.RevenueRequest;

import org.json.JSONObject;

public class GetUserReceivePropsAmountRequest extends BaseRequest {

  public static final String TAG = "GetUserReceivePropsAmountRequest";

  public String ticket;
  public String seq;
  public long uid;
  public long sid;
  public long ssid;
  public int appId;
  public int usedChannel;
  public long anchorUid;
  @Override
  public void constructPSCIMessageRequest() {

    JSONObject jsonObject = new JSONObject();
    String body = "";
    try {
      jsonObject.put("cmd", 1006);
      jsonObject.put("seq", seq);
      jsonObject.put("uid", uid);
      jsonObject.put("sid", sid);
      jsonObject.put("ssid", ssid);
      jsonObject.put("appId", appId);
      jsonObject.put("usedChannel", usedChannel);
      jsonObject.put("anchorUid", anchorUid);
      body = jsonObject.toString();
    } catch (Exception e) {
      RevenueLog.e(TAG, "constructPSCIMessageRequest error.", e);
    }

    // The request is built even if serialization threw, with the empty body string in that case.
    psciMessageRequest =
        new RevenueRequest(1006, appId, 0, ticket, "", body);
  }

}
