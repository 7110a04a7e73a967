/*
 * Parses a rank reply on construction into seq, result, message and cmd. Each object in the ranks
 * array becomes a RankInfo holding uid, value and rank, kept in array order.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;
import com.yy.mobile.framework.revenuesdk.gift.bean.RankInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankEntranceResponse implements IBaseJsonResponse {

    public String seq;
    public int cmd;
    public int result;
    public String message;
    public List<RankInfo> rankList;

    public RankEntranceResponse(String json) {
        parserResponse(json);
    }

    public int getCmd() {
        return cmd;
    }

    public String getMessage() {
        return message;
    }

    public List<RankInfo> getRankList() {
        return rankList;
    }

    public int getResult() {
        return result;
    }

    public String getSeq() {
        return seq;
    }

    @Override
    public void parserResponse(String body) {

        try {
            JSONObject baseResponse =
                    new JSONObject(body);
            seq = baseResponse.optString("seq", "");
            // A missing result reads as 0. A malformed body leaves rankList null, because the list
            // is built only after parsing succeeds.
            result = baseResponse.optInt("result", 0);
            message = baseResponse.optString("message", "");
            cmd = baseResponse.optInt("cmd", 0);
            // The list is made before ranks is read, so a reply without ranks yields an empty
            // list.
            rankList = new ArrayList<>();
            JSONArray jsonArray = baseResponse.optJSONArray("ranks");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    // Non-object entries are skipped, so rankList can be shorter than the ranks
                    // array. For example, [{"uid":9,"value":500,"rank":1},null] gives one RankInfo
                    // with uid 9, value 500 and rank 1.
                    if (json != null) {
                        RankInfo item = new RankInfo();
                        item.uid = json.optLong("uid", 0);
                        item.value = json.optLong("value", 0);
                        item.rank = json.optInt("rank", 0);
                        rankList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            RevenueLog.e("RankEntranceResponse", "parserResponse error.", e);
        }
    }
}
