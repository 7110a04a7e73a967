/*
 * Wraps the list of rank entries returned for a rank query; the list is stored by reference and
 * may be null.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

import com.yy.mobile.framework.revenuesdk.gift.bean.RankInfo;

import java.util.List;

/**
 * 排行请求返回结果
 */

public class RankEntranceResult {

    public List<RankInfo> rankList;

    public RankEntranceResult(List<RankInfo> rankList) {
        this.rankList = rankList;
    }

    public List<RankInfo> getRankList() {
        return rankList;
    }
}
