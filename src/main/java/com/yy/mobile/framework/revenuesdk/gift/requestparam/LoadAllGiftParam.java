/*
 * Gathers the arguments for loading a room's full gift list: sender and receiver uids, app and
 * channel, sid/ssid, country, category, client version, a type filter, a retry list, a ticket and
 * a version. A LoadAllGiftParamBuilder collects values through chained setters that return the
 * builder itself. build() then moves all of them into a new LoadAllGiftParam in one step and
 * leaves the builder reusable for further builds.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

/**
 * 直播间拉所有礼物请求参数配置对象
 * @param recvUid	接收方uid
 * @param filterPropsTypes	过滤礼物类型
 * @param appId	应用id
 * @param channelId	渠道id
 * @param countryCode	国家代码
 * @param liveCategoryId	直播房间所在分类id
 * @param clientVersion	客户端版本
 * @param retry	yyp超时重试时间列表，单位：毫秒
 */
public class LoadAllGiftParam {
    public long uid = 0;
    public long recvUid = 0;
    public int channelId = 0;
    /**
     * The "NA" default, like the empty strings on filterPropsTypes, clientVersion and ticket,
     * holds only for an instance made with new. build() copies the builder's field even when no
     * setter ran, and an unset builder String is null.
     */
    public String countryCode = "NA";
    public int appId = 0;
    public String filterPropsTypes = "";
    public long ssid = 0;
    public long sid = 0;
    public int liveCategoryId = 0;
    public String clientVersion = "";
    public ArrayList<Integer> retry = null;
    public String ticket = "";
    public int version = 0;

    /**
     * Builder fields start at Java defaults (0 and null), not at the outer class's initializers. A
     * caller who wants "NA" or an empty string to reach the built object must set it explicitly.
     */
    public static final class LoadAllGiftParamBuilder {
        public long uid;
        public long recvUid;
        public int channelId;
        public String countryCode;
        public int appId;
        public String filterPropsTypes;
        public long ssid;
        public long sid;
        public int liveCategoryId;
        public String clientVersion;
        public ArrayList<Integer> retry;
        public String ticket;
        public int version;

        public static LoadAllGiftParamBuilder aLoadAllGiftParam() {
            return new LoadAllGiftParamBuilder();
        }

        public LoadAllGiftParamBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public LoadAllGiftParamBuilder setRecvUid(long recvUid) {
            this.recvUid = recvUid;
            return this;
        }

        public LoadAllGiftParamBuilder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        /**
         * The last call wins: a second call overwrites the first, and a null argument is stored as
         * it is.
         */
        public LoadAllGiftParamBuilder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public LoadAllGiftParamBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public LoadAllGiftParamBuilder setFilterPropsTypes(String filterPropsTypes) {
            this.filterPropsTypes = filterPropsTypes;
            return this;
        }

        public LoadAllGiftParamBuilder setSsid(long ssid) {
            this.ssid = ssid;
            return this;
        }

        public LoadAllGiftParamBuilder setSid(long sid) {
            this.sid = sid;
            return this;
        }



        public LoadAllGiftParamBuilder setLiveCategoryId(int liveCategoryId) {
            this.liveCategoryId = liveCategoryId;
            return this;
        }

        public LoadAllGiftParamBuilder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public LoadAllGiftParamBuilder setRetry(ArrayList<Integer> retry) {
            this.retry = retry;
            return this;
        }

        public LoadAllGiftParamBuilder setTicket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public LoadAllGiftParamBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        /**
         * All thirteen fields are copied unconditionally. For example, a builder with only
         * setUid(7) and setAppId(2) yields uid 7, appId 2, countryCode null, filterPropsTypes
         * null, retry null and version 0.
         */
        public LoadAllGiftParam build() {
            LoadAllGiftParam loadAllGiftParam = new LoadAllGiftParam();
            loadAllGiftParam.uid = this.uid;
            loadAllGiftParam.recvUid = this.recvUid;
            loadAllGiftParam.channelId = this.channelId;
            loadAllGiftParam.countryCode = this.countryCode;
            loadAllGiftParam.appId = this.appId;
            loadAllGiftParam.filterPropsTypes = this.filterPropsTypes;
            loadAllGiftParam.ssid = this.ssid;
            loadAllGiftParam.sid = this.sid;
            loadAllGiftParam.liveCategoryId = this.liveCategoryId;
            loadAllGiftParam.clientVersion = this.clientVersion;
            loadAllGiftParam.retry = this.retry;
            loadAllGiftParam.ticket = this.ticket;
            loadAllGiftParam.version = this.version;
            return loadAllGiftParam;
        }
    }
}
