/*
 * Describes a request for a user's package gifts, keyed by uid, app, channel and the sid/ssid
 * pair, with an optional retry list and a ticket. LoadPackageGiftParamBuilder accumulates values
 * through chained setters, and build() copies all seven of them into a new object in one step.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

/**
 * 拉包裹礼物请求参数配置对象
 * @param uid 用户id
 * @param appId 应用id
 * @param channelId 渠道id
 * @param retry yyp超时重试时间列表，单位：毫秒
 */
public class LoadPackageGiftParam {
    public long uid = 0;
    public long sid = 0;
    public int appId = 0;
    public int channelId = 0;
    public long ssid = 0;
    public ArrayList<Integer> retry = null;
    /**
     * The empty-string default applies only to instances made with new. If setTicket is never
     * called, going through the builder leaves ticket null, because the builder field starts at
     * null and build() copies it unconditionally.
     */
    public String ticket = "";

    public static final class LoadPackageGiftParamBuilder {
        public long uid;
        public long sid;
        public int appId;
        public int channelId;
        public long ssid;
        public ArrayList<Integer> retry = null;
        public String ticket;

        public static LoadPackageGiftParamBuilder aLoadPackageGiftParam() {
            return new LoadPackageGiftParamBuilder();
        }

        public LoadPackageGiftParamBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public LoadPackageGiftParamBuilder setSid(long sid) {
            this.sid = sid;
            return this;
        }

        public LoadPackageGiftParamBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public LoadPackageGiftParamBuilder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public LoadPackageGiftParamBuilder setSsid(long ssid) {
            this.ssid = ssid;
            return this;
        }

        public LoadPackageGiftParamBuilder setRetry(ArrayList<Integer> retry) {
            this.retry = retry;
            return this;
        }

        public LoadPackageGiftParamBuilder setTicket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        /**
         * Each call returns a new object, but the retry ArrayList is passed by reference. Changing
         * that list after build() therefore also changes what the built object holds.
         */
        public LoadPackageGiftParam build() {
            LoadPackageGiftParam loadPackageGiftParam = new LoadPackageGiftParam();
            loadPackageGiftParam.uid = this.uid;
            loadPackageGiftParam.sid = this.sid;
            loadPackageGiftParam.appId = this.appId;
            loadPackageGiftParam.channelId = this.channelId;
            loadPackageGiftParam.ssid = this.ssid;
            loadPackageGiftParam.retry = this.retry;
            loadPackageGiftParam.ticket = this.ticket;
            return loadPackageGiftParam;
        }
    }
}
