/*
 * Plain parameter object for a gift-bag query. It can be filled directly through its public fields
 * or through the nested builder, whose build copies each builder field onto a new instance.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

public class GetGiftBagParam {

    /**
     * 业务id
     */
    public int appId = 0;

    /**
     * 用户id
     */
    public long uid = 0;

    public int usedChannel = 0;

    /**
     * 礼物id
     */
    public int giftPropId = 0;

    public int currencyType = 0;

    public int actId = 0;

    /**
     * Null by default; the builder passes a null list through unchanged.
     */
    public ArrayList<Integer> retry = null;

    /**
     * Builder fields start at the Java defaults 0 and null, the same values the parameter fields
     * start with, so skipping a setter changes nothing. Each setter returns this for chaining.
     */
    public static final class GetGiftBagParamBuilder {
        public int appId;
        public long uid;
        public int usedChannel;
        public int giftPropId;
        public int currencyType;
        public int actId;
        public ArrayList<Integer> retry;

        public static GetGiftBagParamBuilder aGetToInfoParam() {
            return new GetGiftBagParamBuilder();
        }

        public GetGiftBagParamBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public GetGiftBagParamBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public GetGiftBagParamBuilder setUsedChannel(int usedChannel) {
            this.usedChannel = usedChannel;
            return this;
        }

        public GetGiftBagParamBuilder setGiftPropId(int giftPropId) {
            this.giftPropId = giftPropId;
            return this;
        }

        public GetGiftBagParamBuilder setCurrencyType(int currencyType) {
            this.currencyType = currencyType;
            return this;
        }

        public GetGiftBagParamBuilder setActId(int actId) {
            this.actId = actId;
            return this;
        }

        public GetGiftBagParamBuilder setRetry(ArrayList<Integer> retry) {
            this.retry = retry;
            return this;
        }

        /**
         * Each call creates a new parameter object, so one builder can produce several. The retry
         * list is assigned by reference, so later changes to it show through every object built
         * from it.
         */
        public GetGiftBagParam build() {
            GetGiftBagParam getGiftBagParam = new GetGiftBagParam();
            getGiftBagParam.appId = this.appId;
            getGiftBagParam.uid = this.uid;
            getGiftBagParam.usedChannel = this.usedChannel;
            getGiftBagParam.giftPropId = this.giftPropId;
            getGiftBagParam.currencyType = this.currencyType;
            getGiftBagParam.actId = this.actId;
            getGiftBagParam.retry = this.retry;
            return getGiftBagParam;
        }
    }
}
