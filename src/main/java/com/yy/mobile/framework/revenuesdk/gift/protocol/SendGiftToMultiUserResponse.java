/*
 * Parses a multi-receiver send reply on construction. It reads the status and echo fields first,
 * then the sender from senderUserInfo. It then appends one SendGiftParamV2.TargetUser per
 * recverUserInfos entry to targetUsers, and finally reads expand (kept as expend) and confirmUrl.
 * Missing keys fall back to defaults; a reply with no result, for example, reads as -1.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParamV2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendGiftToMultiUserResponse implements IBaseJsonResponse {

    public String seq;
    public long uid;

    public int result;
    public int usedChannel;
    public String message;

    public int appId;
    public int propsId;
    public int count;

    public long senderUid;
    public String sendernickname;
    /**
     * This is initialized at declaration, so it is non-null even when the body fails to parse.
     * Parsing appends to it, so calling parserResponse twice accumulates receivers.
     */
    public List<SendGiftParamV2.TargetUser> targetUsers = new ArrayList<>();
    public String confirmUrl;
    public String expend;

    public SendGiftToMultiUserResponse(String json) {
        parserResponse(json);
    }

    public int getAppId() {
        return appId;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public int getCount() {
        return count;
    }

    public String getExpend() {
        return expend;
    }

    public String getMessage() {
        return message;
    }

    public int getPropsId() {
        return propsId;
    }

    public int getResult() {
        return result;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public String getSendernickname() {
        return sendernickname;
    }

    public String getSeq() {
        return seq;
    }

    public List<SendGiftParamV2.TargetUser> getTargetUsers() {
        return targetUsers;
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
            result = baseResponse.optInt("result", -1);
            // A missing usedChannel reads as -1, as does a missing result; the other ints default
            // to 0.
            usedChannel = baseResponse.optInt("usedChannel", -1);
            message = baseResponse.optString("message", "");

            propsId = baseResponse.optInt("propsId", 0);
            count = baseResponse.optInt("count", 0);
            appId = baseResponse.optInt("appId", 0);

            JSONObject senderUserInfo = baseResponse.optJSONObject("senderUserInfo");
            // Without senderUserInfo, senderUid stays 0 and sendernickname stays null rather than
            // empty.
            if (senderUserInfo != null) {
                senderUid = senderUserInfo.optLong("uid", 0);
                sendernickname = senderUserInfo.optString("nickName", "");
            }

            JSONArray recverUserInfos = baseResponse.optJSONArray("recverUserInfos");
            if (recverUserInfos != null) {
                for (int i = 0; i < recverUserInfos.length(); ++i) {
                    JSONObject recveInfo = recverUserInfos.optJSONObject(i);
                    // Each receiver is built from its uid, which defaults to 0. yyNum and nickName
                    // default to empty strings, and an expand value inside the reply entry is not
                    // read back.
                    SendGiftParamV2.TargetUser targetUser = new SendGiftParamV2.TargetUser(recveInfo.optLong("uid"));
                    targetUser.yyNum = recveInfo.optString("yyno", "");
                    targetUser.nickName = recveInfo.optString("nickName", "");
                    targetUsers.add(targetUser);
                }
            }
            // This is read after the receivers, so an exception while reading them leaves expend
            // and confirmUrl null.
            expend = baseResponse.optString("expand", "");
            confirmUrl = baseResponse.optString("confirmUrl", "");
        } catch (Exception e) {
            RevenueLog.e("SendGiftToMultiUserResponse", "parserResponse error.", e);
        }
    }
}
