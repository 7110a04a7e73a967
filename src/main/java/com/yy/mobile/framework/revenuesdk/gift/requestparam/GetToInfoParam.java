/*
 * Holds the inputs for a request keyed by app, channel, user and the sid/ssid pair, plus a
 * retry-time list and a ticket. Callers fill a GetToInfoParamBuilder through chained setters, each
 * of which returns the same builder, and then call build(). build() copies the builder's current
 * values into a new instance.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

/**
 * @param appId 应用id
 * @param channelId 渠道id
 * @param uid 用户id
 * @param retry yyp超时重试时间列表，单位：毫秒
 * @param ticket ticket
 */
public class GetToInfoParam {
    public int appId = 0;
    public int channelId = 0;
    public long uid = 0;
    public long sid = 0;
    public long ssid = 0;
    /**
     * Both the class and the builder default this list to null, so if setRetry is never called the
     * result holds null rather than an empty list.
     */
    public ArrayList<Integer> retry = null;
    public String ticket = null;

    public static final class GetToInfoParamBuilder {
        public int appId;
        public int channelId;
        public long uid;
        public long sid;
        public long ssid;
        public ArrayList<Integer> retry = null;
        public String ticket;

        public static GetToInfoParamBuilder aGetToInfoParam() {
            return new GetToInfoParamBuilder();
        }

        public GetToInfoParamBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public GetToInfoParamBuilder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public GetToInfoParamBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public GetToInfoParamBuilder setSsid(long ssid) {
            this.ssid = ssid;
            return this;
        }

        public GetToInfoParamBuilder setSid(long sid) {
            this.sid = sid;
            return this;
        }

        public GetToInfoParamBuilder setRetry(ArrayList<Integer> retry) {
            this.retry = retry;
            return this;
        }

        public GetToInfoParamBuilder setTicket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        /**
         * Each call creates a fresh instance, so one builder can produce several. The retry
         * ArrayList is stored by reference, so every built instance and the builder share the same
         * list object.
         */
        public GetToInfoParam build() {
            GetToInfoParam getToInfoParam = new GetToInfoParam();
            getToInfoParam.appId = this.appId;
            getToInfoParam.channelId = this.channelId;
            getToInfoParam.ssid = this.ssid;
            getToInfoParam.sid = this.sid;
            getToInfoParam.uid = this.uid;
            getToInfoParam.retry = this.retry;
            getToInfoParam.ticket = this.ticket;
            return getToInfoParam;
        }
    }
}
