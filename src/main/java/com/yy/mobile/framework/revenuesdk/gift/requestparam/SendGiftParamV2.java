/*
 * Describes a gift-sending request aimed at one or more target users. It carries sender and
 * receiver fields, the prop id and count, the room's sid/ssid, payment settings, an extension
 * string, a ticket and a retry list. SendGiftParamV2Builder gathers values through chained setters
 * that each return the builder, and build() refuses to produce an object unless a non-empty target
 * list was supplied. Only after that check passes are the eighteen builder values copied into a
 * new instance. ticket has no builder setter, so a freshly built object starts with ticket as the
 * empty string.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
 * @param payWay 支付渠道
 * @param currencyType 发起打赏强制使用的货币类型
 * @param targetUsers 接收礼物目标用户集合
 * @param retry yyp超时重试时间列表，单位：毫秒
 */
public class SendGiftParamV2 {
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
    public int currencyType = 0;
    public String payGateOrderId = "";
    public String payWay = "";
    public String payAdditionInfo = "";
    public String ticket = "";
    /**
     * Collections.emptyList() returns an immutable list, so adding to targetUsers on an instance
     * made with new throws UnsupportedOperationException. A successful build() replaces it with
     * the caller's list.
     */
    public List<TargetUser> targetUsers = Collections.emptyList();
    public ArrayList<Integer> retry = null;

    /**
     * 接收人信息：uid、yyNum、昵称、扩展字段
     */
    public static final class TargetUser {
        public long uid;
        public String yyNum;
        public String nickName;
        public String expand;

        /**
         * Leaves yyNum, nickName and expand null. Use the four-argument constructor when those
         * values are needed.
         */
        public TargetUser(long uid) {
            this.uid = uid;
        }

        public TargetUser(long uid, String yyNum, String nickName, String expand) {
            this.uid = uid;
            this.yyNum = yyNum;
            this.nickName = nickName;
            this.expand = expand;
        }
    }

    public static final class SendGiftParamV2Builder {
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
        public int currencyType;
        public String payGateOrderId;
        public String payWay;
        public String payAdditionInfo;
        /**
         * Stays null until setTargetUsers is called, and build() rejects both that null and an
         * empty list.
         */
        public List<TargetUser> targetUsers;
        public ArrayList<Integer> retry = null;

        public static SendGiftParamV2Builder aSendGiftParam() {
            return new SendGiftParamV2Builder();
        }

        public SendGiftParamV2Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public SendGiftParamV2Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public SendGiftParamV2Builder setPropsId(int propsId) {
            this.propsId = propsId;
            return this;
        }

        /**
         * Stored without any check. The target list is the only value that build() validates.
         */
        public SendGiftParamV2Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public SendGiftParamV2Builder setSenderuid(long senderuid) {
            this.senderuid = senderuid;
            return this;
        }

        public SendGiftParamV2Builder setSendernickname(String sendernickname) {
            this.sendernickname = sendernickname;
            return this;
        }

        public SendGiftParamV2Builder setRecveruid(long recveruid) {
            this.recveruid = recveruid;
            return this;
        }

        public SendGiftParamV2Builder setRecvernickname(String recvernickname) {
            this.recvernickname = recvernickname;
            return this;
        }

        public SendGiftParamV2Builder setSid(long sid) {
            this.sid = sid;
            return this;
        }

        public SendGiftParamV2Builder setSsid(long ssid) {
            this.ssid = ssid;
            return this;
        }

        public SendGiftParamV2Builder setExpand(String expand) {
            this.expand = expand;
            return this;
        }

        public SendGiftParamV2Builder setIsAutoBuy(boolean isAutoBuy) {
            this.isAutoBuy = isAutoBuy;
            return this;
        }

        public SendGiftParamV2Builder setCurrencyType(int currencyType) {
            this.currencyType = currencyType;
            return this;
        }

        public SendGiftParamV2Builder setPayGateOrderId(String payGateOrderId) {
            this.payGateOrderId = payGateOrderId;
            return this;
        }

        public SendGiftParamV2Builder setPayWay(String payWay) {
            this.payWay = payWay;
            return this;
        }

        public SendGiftParamV2Builder setPayAdditionInfo(String payAdditionInfo) {
            this.payAdditionInfo = payAdditionInfo;
            return this;
        }

        /**
         * The list is kept by reference, so the built object shares it with the caller. Adding or
         * removing users after build() changes the built object's targets.
         */
        public SendGiftParamV2Builder setTargetUsers(List<TargetUser> targetUsers) {
            this.targetUsers = targetUsers;
            return this;
        }

        public SendGiftParamV2Builder setRetry(ArrayList<Integer> retry) {
            this.retry = retry;
            return this;
        }

        /**
         * The new instance is created before the check but is discarded if the check fails, and
         * the call throws IllegalArgumentException instead of returning. For example,
         * setTargetUsers(Collections.emptyList()) fails, while a list holding new TargetUser(42)
         * passes.
         */
        public SendGiftParamV2 build() {
            SendGiftParamV2 sendGiftParam = new SendGiftParamV2();
            if (this.targetUsers == null || this.targetUsers.isEmpty()) {
                throw new IllegalArgumentException("target user must be set!!");
            }
            // targetUsers is copied first, and the remaining assignments are independent of one
            // another. Unset builder strings such as payWay or expand arrive as null instead of
            // the empty strings this class declares.
            sendGiftParam.targetUsers = this.targetUsers;
            sendGiftParam.appId = this.appId;
            sendGiftParam.senderuid = this.senderuid;
            sendGiftParam.recveruid = this.recveruid;
            sendGiftParam.count = this.count;
            sendGiftParam.ssid = this.ssid;
            sendGiftParam.propsId = this.propsId;
            sendGiftParam.expand = this.expand;
            sendGiftParam.sendernickname = this.sendernickname;
            sendGiftParam.isAutoBuy = this.isAutoBuy;
            sendGiftParam.recvernickname = this.recvernickname;
            sendGiftParam.sid = this.sid;
            sendGiftParam.channelId = this.channelId;
            sendGiftParam.currencyType = this.currencyType;
            sendGiftParam.payGateOrderId = this.payGateOrderId;
            sendGiftParam.payWay = this.payWay;
            sendGiftParam.payAdditionInfo = this.payAdditionInfo;
            // retry is null unless setRetry ran, which matches the class default, so V2 instances
            // carry no retry list unless one is supplied.
            sendGiftParam.retry = this.retry;
            return sendGiftParam;
        }
    }
}
