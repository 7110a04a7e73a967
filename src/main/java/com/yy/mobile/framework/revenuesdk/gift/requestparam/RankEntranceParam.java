/*
 * Holds the query for an entrance gift ranking: app, channel, uid, a ranking code, the rtype and
 * ctype strings, a latest flag, a size cap, timeParam and a retry list. Unlike the other builders
 * here, RankEntranceParamBuilder is obtained from getBuilder(). Its chained setters record values,
 * and build() copies all ten of them into a fresh RankEntranceParam.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

/**
 * 获取入场礼物榜单 请求参数配置对象
 * @param appId	int	业务方的id
 * @param channelId	int	频道号
 * @param code	string	榜单码表
 * @param uid	long	用户uid
 * @param rtype	string
 * @param ctype	string
 * @param latest	bool	实时榜单
 * @param size	int	榜单上限
 * @param timeParam	int
 * @param retry	arraylist	yyp超时重试时间列表，单位：毫秒
 */
public class RankEntranceParam {
    public int appId = 0;
    public int channelId = 0;
    public long uid = 0;
    /**
     * code, rtype and ctype default to null both here and in the builder, so an unset value
     * reaches the built object as null rather than as an empty string.
     */
    public String code = null;
    public String rtype = null;
    public String ctype = null;
    public boolean latest = false;
    /**
     * No range check is applied to size or timeParam, so a zero or negative value is copied
     * exactly as given.
     */
    public int size = 0;
    public int timeParam = 0;
    public ArrayList<Integer> retry = null;

    public static final class RankEntranceParamBuilder {
        public int appId;
        public int channelId;
        public long uid;
        public String code;
        public String rtype;
        public String ctype;
        public boolean latest;
        public int size;
        public int timeParam;
        public ArrayList<Integer> retry = null;

        /**
         * Returns a new builder on every call, so builders obtained from separate calls hold
         * separate fields.
         */
        public static RankEntranceParamBuilder getBuilder() {
            return new RankEntranceParamBuilder();
        }

        public RankEntranceParamBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public RankEntranceParamBuilder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public RankEntranceParamBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public RankEntranceParamBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        public RankEntranceParamBuilder setRtype(String rtype) {
            this.rtype = rtype;
            return this;
        }

        public RankEntranceParamBuilder setCtype(String ctype) {
            this.ctype = ctype;
            return this;
        }

        public RankEntranceParamBuilder setLatest(boolean latest) {
            this.latest = latest;
            return this;
        }

        public RankEntranceParamBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        public RankEntranceParamBuilder setTimeParam(int timeParam) {
            this.timeParam = timeParam;
            return this;
        }

        public RankEntranceParamBuilder setRetry(ArrayList<Integer> retry) {
            this.retry = retry;
            return this;
        }

        /**
         * Builds from whatever is set at the moment of the call. For example,
         * getBuilder().setSize(10).setLatest(true).build() yields size 10, latest true, appId 0
         * and code null. Later setter calls on the builder do not alter an instance that was
         * already built.
         */
        public RankEntranceParam build() {
            RankEntranceParam rankEntranceParam = new RankEntranceParam();
            rankEntranceParam.appId = this.appId;
            rankEntranceParam.channelId = this.channelId;
            rankEntranceParam.uid = this.uid;
            rankEntranceParam.code = this.code;
            rankEntranceParam.rtype = this.rtype;
            rankEntranceParam.ctype = this.ctype;
            rankEntranceParam.latest = this.latest;
            rankEntranceParam.size = this.size;
            rankEntranceParam.timeParam = this.timeParam;
            rankEntranceParam.retry = this.retry;
            return rankEntranceParam;
        }
    }
}
