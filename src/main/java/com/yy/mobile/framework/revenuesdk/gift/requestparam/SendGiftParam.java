/*
 * Describes one gift-sending request: sender and receiver identities with nicknames, a separate
 * real receiver, the prop id and count, the room's sid/ssid, auto-buy and currency choices,
 * payment details, an extension string and a retry list. SendGiftParamBuilder collects these
 * through setters that each assign one field and return the builder, so the calls chain in any
 * order. build() then copies all nineteen values into a new SendGiftParam without validating any
 * of them. Zero ids, negative counts and null strings therefore pass through as given.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

/**
 * 打赏礼物配置对象
 * @param propsId 打赏道具id
 * @param count 打赏道具id对应幅度
 * @param senderuid 发送者uid
 * @param recveruid 接收者uid
 * @param channelId 渠道id
 * @param appId 应用id
 * @param expand 扩充字段
 * @param sendernickname 发送者昵称
 * @param recvernickname 接收者昵称
 * @param isAutoBuy 是否自动购买
 * @param realRecveruid 真实接收者uid
 * @param realRecvernickname 真实接受者昵称
 * @param payWay 支付渠道
 * @param currencyType 发起打赏强制使用的货币类型
 * @param retry yyp超时重试时间列表，单位：毫秒
 */
public class SendGiftParam {
    public int appId = 0;
    public int channelId = 0;
    public int propsId = 0;
    public int count = 0;
    public long senderuid = 0;
    public String sendernickname = "";
    public long recveruid = 0;
    public String recvernickname = "";
    public long sid = 0;
    public long ssid = 0;
    public String expand = "";
    public boolean isAutoBuy = false;
    /**
     * These two fields have no initializer, so realRecveruid starts at 0 and realRecvernickname at
     * null. The builder has the same defaults, so both keep those values unless their setters are
     * called.
     */
    public long realRecveruid;
    public String realRecvernickname;
    public int currencyType = 0;
    public String payGateOrderId = "";
    public String payWay = "";
    public String payAdditionInfo = "";
    /**
     * build() replaces this fresh empty list with the builder's retry, which is null unless
     * setRetry was called. Only an instance made directly with new keeps the empty list.
     */
    public ArrayList<Integer> retry = new ArrayList<>();

    /**
     * Builder fields begin at Java defaults rather than at the outer class's initializers. For
     * example, sendernickname, expand and payWay come out null, not empty, when their setters are
     * skipped.
     */
    public static final class SendGiftParamBuilder {
        public int appId;
        public int channelId;
        public int propsId;
        public int count;
        public long senderuid;
        public String sendernickname;
        public long recveruid;
        public String recvernickname;
        public long sid;
        public long ssid;
        public String expand;
        public boolean isAutoBuy;
        public long realRecveruid;
        public String realRecvernickname;
        public int currencyType;
        public String payGateOrderId;
        public String payWay;
        public String payAdditionInfo;
        public ArrayList<Integer> retry = null;

        public static SendGiftParamBuilder aSendGiftParam() {
            return new SendGiftParamBuilder();
        }

        public SendGiftParamBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public SendGiftParamBuilder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public SendGiftParamBuilder setPropsId(int propsId) {
            this.propsId = propsId;
            return this;
        }

        /**
         * The count is stored as given, with no lower bound, so a value of 0 or below is not
         * rejected here.
         */
        public SendGiftParamBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public SendGiftParamBuilder setSenderuid(long senderuid) {
            this.senderuid = senderuid;
            return this;
        }

        public SendGiftParamBuilder setSendernickname(String sendernickname) {
            this.sendernickname = sendernickname;
            return this;
        }

        public SendGiftParamBuilder setRecveruid(long recveruid) {
            this.recveruid = recveruid;
            return this;
        }

        public SendGiftParamBuilder setRecvernickname(String recvernickname) {
            this.recvernickname = recvernickname;
            return this;
        }

        public SendGiftParamBuilder setSid(long sid) {
            this.sid = sid;
            return this;
        }

        public SendGiftParamBuilder setSsid(long ssid) {
            this.ssid = ssid;
            return this;
        }

        public SendGiftParamBuilder setExpand(String expand) {
            this.expand = expand;
            return this;
        }

        public SendGiftParamBuilder setIsAutoBuy(boolean isAutoBuy) {
            this.isAutoBuy = isAutoBuy;
            return this;
        }

        public SendGiftParamBuilder setRealRecveruid(long realRecveruid) {
            this.realRecveruid = realRecveruid;
            return this;
        }

        public SendGiftParamBuilder setRealRecvernickname(String realRecvernickname) {
            this.realRecvernickname = realRecvernickname;
            return this;
        }

        public SendGiftParamBuilder setCurrencyType(int currencyType) {
            this.currencyType = currencyType;
            return this;
        }

        public SendGiftParamBuilder setPayGateOrderId(String payGateOrderId) {
            this.payGateOrderId = payGateOrderId;
            return this;
        }

        public SendGiftParamBuilder setPayWay(String payWay) {
            this.payWay = payWay;
            return this;
        }

        public SendGiftParamBuilder setPayAdditionInfo(String payAdditionInfo) {
            this.payAdditionInfo = payAdditionInfo;
            return this;
        }

        public SendGiftParamBuilder setRetry(ArrayList<Integer> retry) {
            this.retry = retry;
            return this;
        }

        /**
         * Fields are copied in a different order from their declaration, but each is a plain
         * assignment, so the order has no effect. For example,
         * setPropsId(5).setCount(3).setSenderuid(100).setRecveruid(200) yields propsId 5, count 3,
         * senderuid 100, recveruid 200, currencyType 0, isAutoBuy false and retry null.
         */
        public SendGiftParam build() {
            SendGiftParam sendGiftParam = new SendGiftParam();
            sendGiftParam.appId = this.appId;
            sendGiftParam.senderuid = this.senderuid;
            sendGiftParam.recveruid = this.recveruid;
            sendGiftParam.count = this.count;
            sendGiftParam.ssid = this.ssid;
            sendGiftParam.realRecveruid = this.realRecveruid;
            sendGiftParam.propsId = this.propsId;
            sendGiftParam.expand = this.expand;
            sendGiftParam.sendernickname = this.sendernickname;
            sendGiftParam.realRecvernickname = this.realRecvernickname;
            sendGiftParam.isAutoBuy = this.isAutoBuy;
            sendGiftParam.recvernickname = this.recvernickname;
            sendGiftParam.sid = this.sid;
            sendGiftParam.channelId = this.channelId;
            sendGiftParam.currencyType = this.currencyType;
            sendGiftParam.payGateOrderId = this.payGateOrderId;
            sendGiftParam.payWay = this.payWay;
            sendGiftParam.payAdditionInfo = this.payAdditionInfo;
            // The built object holds the same ArrayList reference as the builder, so later changes
            // to that list through either one are visible to both.
            sendGiftParam.retry = this.retry;
            return sendGiftParam;
        }
    }
}
