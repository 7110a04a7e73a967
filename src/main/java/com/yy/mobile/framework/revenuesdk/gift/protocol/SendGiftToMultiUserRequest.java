/*
 * Builds the command-1042 message that sends one props id and count from a sender to several
 * receivers. constructPSCIMessageRequest nests the sender's uid and nickname in senderUserInfo and
 * turns each targetUsers entry into one recverUserInfos object. It then adds the payment details
 * and the expend text under the key expand, and stores the resulting RevenueRequest in the
 * inherited psciMessageRequest.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.core.api.base.protocol.request.BaseRequest;
import revenue.sdk.core.api.base.protocol.request.RevenueRequest;

import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParamV2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftToMultiUserRequest extends BaseRequest {

  public long uid;
  public String seq;
  public String ticket;
  public String sendernickname;
  public long sid;
  public long ssid;
  public long senderUid;
  public int propsId;
  public int count;
  public int appId;
  public int usedChannel;
  /**
   * This must be set before building. The loop calls size() on it, and the NullPointerException a
   * null list raises is not a JSONException, so it leaves the method and no request is stored.
   */
  public List<SendGiftParamV2.TargetUser> targetUsers;
  public String payGateOrderId;
  public String payWay;
  public String payAdditionInfo;
  public boolean isAutoBuy;
  public String expend;

  @Override
  public void constructPSCIMessageRequest() {
    String body = "";
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("cmd", 1042);
      jsonObject.put("seq", seq);
      jsonObject.put("uid", uid);
      jsonObject.put("sid", sid);
      jsonObject.put("ssid", ssid);
      jsonObject.put("appId", appId);
      jsonObject.put("usedChannel", usedChannel);

      jsonObject.put("propsId", propsId);
      jsonObject.put("count", count);

      JSONObject senderUserInfo = new JSONObject();
      senderUserInfo.put("uid", senderUid);
      // The sender's yyno is always written as an empty string; only receivers take theirs from
      // their own yyNum field.
      senderUserInfo.put("yyno", "");
      senderUserInfo.put("nickName", sendernickname);
      jsonObject.put("senderUserInfo", senderUserInfo);

      JSONArray recverUserInfos = new JSONArray();
      // Receivers keep list order: with two target users, recverUserInfos holds two objects, the
      // first built from targetUsers.get(0).
      for (int i = 0; i < targetUsers.size(); ++i) {
        JSONObject recveInfo = new JSONObject();
        recveInfo.put("uid", targetUsers.get(i).uid);
        recveInfo.put("yyno", targetUsers.get(i).yyNum);
        recveInfo.put("nickName", targetUsers.get(i).nickName);
        recveInfo.put("expand", targetUsers.get(i).expand);
        recverUserInfos.put(recveInfo);
      }
      jsonObject.put("recverUserInfos", recverUserInfos);

      jsonObject.put("expand", expend);
      jsonObject.put("payGateOrderId", payGateOrderId);
      jsonObject.put("payWay", payWay);
      jsonObject.put("payAdditionInfo", payAdditionInfo);
      body = jsonObject.toString();
    } catch (JSONException e) {
      RevenueLog.e("SendGiftToMultiUserRequest", "constructPSCIMessageRequest error.", e);
    }

    // On a JSONException the request is still created, with an empty body.
    psciMessageRequest = new RevenueRequest(1042, appId, 0, ticket, "",
        body);
  }
}
