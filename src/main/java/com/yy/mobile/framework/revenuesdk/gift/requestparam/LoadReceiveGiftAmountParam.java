/*
 * Carries the inputs for querying the gift amount a receiver has accumulated: viewer uid, anchor
 * uid, app, channel, sid/ssid and a retry list. The nested builder shares its simple name,
 * LoadAllGiftParamBuilder, with the builder inside LoadAllGiftParam. It chains setters, and its
 * build() returns a LoadReceiveGiftAmountParam.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

/**
 * 拉取累计收到礼物配置对象
 * @param uid 用户id
 * @param anchorUid 主播id
 * @param channelId 渠道id
 * @param appId 应用id
 * @param retry yyp超时重试时间列表，单位：毫秒
 */
public class LoadReceiveGiftAmountParam {
    public long uid = 0;
    public long anchorUid = 0;
    public int channelId = 0;
    public int appId = 0;
    public long ssid = 0;
    public long sid = 0;
    public ArrayList<Integer> retry = null;

    /**
     * From outside, this type is referred to as
     * LoadReceiveGiftAmountParam.LoadAllGiftParamBuilder. Importing both this builder and
     * LoadAllGiftParam's builder by simple name in one file would clash, so one of them must be
     * qualified.
     */
    public static final class LoadAllGiftParamBuilder {
        public long uid;
        public long anchorUid;
        public int channelId;
        public int appId;
        public long ssid;
        public long sid;
        public ArrayList<Integer> retry = null;

        public static LoadAllGiftParamBuilder aLoadAllGiftParam() {
            return new LoadAllGiftParamBuilder();
        }

        public LoadAllGiftParamBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public LoadAllGiftParamBuilder setAnchorUid(long anchorUid) {
            this.anchorUid = anchorUid;
            return this;
        }

        public LoadAllGiftParamBuilder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public LoadAllGiftParamBuilder setAppId(int appId) {
            this.appId = appId;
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

        public LoadAllGiftParamBuilder setRetry(ArrayList<Integer> retry) {
            this.retry = retry;
            return this;
        }



        /**
         * Copies all seven fields, starting with retry. The order has no effect because each line
         * is an independent assignment. No value is validated, so zero uids or a null retry list
         * pass through unchanged.
         */
        public LoadReceiveGiftAmountParam build() {
            LoadReceiveGiftAmountParam loadAllGiftParam = new LoadReceiveGiftAmountParam();
            loadAllGiftParam.retry = this.retry;
            loadAllGiftParam.uid = this.uid;
            loadAllGiftParam.anchorUid = this.anchorUid;
            loadAllGiftParam.channelId = this.channelId;
            loadAllGiftParam.appId = this.appId;
            loadAllGiftParam.ssid = this.ssid;
            loadAllGiftParam.sid = this.sid;
            return loadAllGiftParam;
        }
    }
}
