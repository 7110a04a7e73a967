/*
 * Static helpers that turn broadcast JSON into gift beans: a single gift, the end of a gift combo,
 * and a multi-recipient gift. Each one reads flat fields with opt defaults, then parses the
 * "expand" string a second time as JSON to pull its comboInfo block into a GiftComboInfo. A
 * failure in that second parse is logged and only skips the combo data; the bean is still
 * returned.
 */
package com.yy.mobile.framework.revenuesdk.gift.util;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboFinishInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.MultiGiftInfo;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParamV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastMsgParser {

    /**
     * Reads snake_case keys, including the real receiver fields, the currency amount and the use
     * time, none of which the combo-finish parser reads.
     */
    public static GiftBroInfo parseGiftBroInfo(JSONObject jsonObject) {
        GiftBroInfo giftBroInfo = new GiftBroInfo();
        giftBroInfo.propsId = jsonObject.optInt("props_id", 0);
        giftBroInfo.count = jsonObject.optInt("props_count", 0);
        giftBroInfo.usedChannel = jsonObject.optInt("used_channel", 0);
        giftBroInfo.senderuid = jsonObject.optLong("uid", 0);
        giftBroInfo.sendernickname = jsonObject.optString("user_nick_name", "");
        giftBroInfo.recveruid = jsonObject.optLong("recv_uid", 0);
        giftBroInfo.recvernickname = jsonObject.optString("recv_nick_name", "");
        giftBroInfo.realRecveruid = jsonObject.optLong("real_recv_uid", 0);
        giftBroInfo.realRecvernickname = jsonObject.optString("real_recv_nick_name", "");

        giftBroInfo.business_type = jsonObject.optInt("business_type", 0);

        // The raw expand string is kept on the bean as well as parsed below, so callers can still
        // see it when it is not JSON.
        giftBroInfo.expend = jsonObject.optString("expand", "");

		giftBroInfo.props_currency_amount = jsonObject.optLong("props_currency_amount", 0);
        giftBroInfo.used_time = jsonObject.optLong("used_time", 0);
        try {
            // An empty or non-JSON expand makes this constructor throw JSONException, which leaves
            // giftComboInfo unassigned. A JSON expand without comboInfo instead gets a
            // GiftComboInfo with no values filled in.
            JSONObject expendData = new JSONObject(giftBroInfo.expend);
            GiftComboInfo giftComboInfo = new GiftComboInfo();
            JSONObject comboInfoData = expendData.optJSONObject("comboInfo");
            if (comboInfoData != null) {
                giftComboInfo.comboHits = comboInfoData.optLong("comboHits", 0);
                // isFinishCombo is read as text, so a JSON boolean true and the string "true" both
                // become true, while "yes" or a missing key give false. Example:
                // {"comboHits":3,"isFinishCombo":true,"intervalTime":500} yields comboHits 3,
                // isFinishCombo true and intervalTime 500.
                giftComboInfo.isFinishCombo = Boolean.parseBoolean(comboInfoData.optString("isFinishCombo", "false"));
                giftComboInfo.intervalTime = comboInfoData.optLong("intervalTime", 0);
            }
            giftBroInfo.giftComboInfo = giftComboInfo;
        } catch (JSONException e) {
            RevenueLog.error("parseGiftBroInfo", "parse expend error.", e);
        }
        return giftBroInfo;
    }

    /**
     * Follows the same steps as parseGiftBroInfo over a smaller set of fields: sender, receiver,
     * business type and expand, with the combo block parsed the same way.
     */
    public static GiftComboFinishInfo parseGiftComboFinishInfo(JSONObject jsonObject) {
        GiftComboFinishInfo giftBroInfo = new GiftComboFinishInfo();
        giftBroInfo.propsId = jsonObject.optInt("props_id", 0);
        giftBroInfo.count = jsonObject.optInt("props_count", 0);
        giftBroInfo.usedChannel = jsonObject.optInt("used_channel", 0);
        giftBroInfo.senderuid = jsonObject.optLong("uid", 0);
        giftBroInfo.sendernickname = jsonObject.optString("user_nick_name", "");
        giftBroInfo.recveruid = jsonObject.optLong("recv_uid", 0);
        giftBroInfo.recvernickname = jsonObject.optString("recv_nick_name", "");

        giftBroInfo.business_type = jsonObject.optInt("business_type", 0);

        giftBroInfo.expend = jsonObject.optString("expand", "");

        try {
            JSONObject expendData = new JSONObject(giftBroInfo.expend);
            GiftComboInfo giftComboInfo = new GiftComboInfo();
            JSONObject comboInfoData = expendData.optJSONObject("comboInfo");
            if (comboInfoData != null) {
                giftComboInfo.comboHits = comboInfoData.optLong("comboHits", 0);
                giftComboInfo.isFinishCombo = Boolean.parseBoolean(comboInfoData.optString("isFinishCombo", "false"));
                giftComboInfo.intervalTime = comboInfoData.optLong("intervalTime", 0);
            }
            giftBroInfo.giftComboInfo = giftComboInfo;
        } catch (JSONException e) {
            RevenueLog.error("parseGiftComboFinishInfo", "parse expend error.", e);
        }
        return giftBroInfo;
    }

    /**
     * Unlike the other two parsers, the header uses camelCase keys, and usedChannel and result
     * default to -1 rather than 0, so a missing value differs from an explicit 0. The whole body
     * sits in a catch-all, so any failure returns the fields filled so far.
     */
    public static MultiGiftInfo parseMultiGiftInfo(JSONObject jsonObject) {
        MultiGiftInfo giftBroInfo = new MultiGiftInfo();
        try {
            giftBroInfo.seq = jsonObject.optString("seq", "");
            giftBroInfo.uid = jsonObject.optLong("uid", 0);
            giftBroInfo.usedChannel = jsonObject.optInt("usedChannel", -1);
            giftBroInfo.result = jsonObject.optInt("result", -1);
            giftBroInfo.message = jsonObject.optString("message", "");

            giftBroInfo.propsId = jsonObject.optInt("props_id", 0);
            giftBroInfo.count = jsonObject.optInt("props_count", 0);
            giftBroInfo.appId = jsonObject.optInt("app_id", 0);

            // Sender identity comes from a nested senderUserInfo object; without it, the sender
            // fields keep the bean's defaults.
            JSONObject senderUserInfo = jsonObject.optJSONObject("senderUserInfo");
            if (senderUserInfo != null) {
                giftBroInfo.senderUid = senderUserInfo.optLong("uid", 0);
                giftBroInfo.sendernickname = senderUserInfo.optString("nickName", "");
            }

            JSONArray recverUserInfos = jsonObject.optJSONArray("recverUserInfos");
            if (recverUserInfos != null) {
                for (int i = 0; i < recverUserInfos.length(); i++) {
                    JSONObject tempUserInfo = recverUserInfos.optJSONObject(i);
                    // Each receiver becomes a TargetUser built from its uid, which is 0 when the
                    // key is absent, and is appended to targetUsers in array order.
                    SendGiftParamV2.TargetUser targetUser = new SendGiftParamV2.TargetUser(tempUserInfo.optLong("uid"));
                    targetUser.yyNum = tempUserInfo.optString("yyno", "");
                    targetUser.nickName = tempUserInfo.optString("nickName", "");
                    giftBroInfo.targetUsers.add(targetUser);
                }
            }

            giftBroInfo.expend = jsonObject.optString("expand", "");

            // This inner catch handles only JSONException, so a bad expand does not stop
            // confirmUrl from being read.
            try {
                JSONObject expendData = new JSONObject(giftBroInfo.expend);
                GiftComboInfo giftComboInfo = new GiftComboInfo();
                JSONObject comboInfoData = expendData.optJSONObject("comboInfo");
                if (comboInfoData != null) {
                    giftComboInfo.comboHits = comboInfoData.optLong("comboHits", 0);
                    giftComboInfo.isFinishCombo = Boolean.parseBoolean(comboInfoData.optString("isFinishCombo", "false"));
                    giftComboInfo.intervalTime = comboInfoData.optLong("intervalTime", 0);
                }
                giftBroInfo.giftComboInfo = giftComboInfo;
            } catch (JSONException e) {
                RevenueLog.error("parseGiftBroInfo", "parse expend error.", e);
            }
            giftBroInfo.confirmUrl = jsonObject.optString("confirmUrl", "");

        } catch (Exception e) {
            RevenueLog.error("parseMultiGiftInfo", "parserResponse error.", e);
        }
        return giftBroInfo;
    }

}
