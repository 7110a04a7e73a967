/*
 * Holds one gift's catalogue data as plain public fields: identity, display text and icons, usage
 * flags, counts, and nested lists of quantity options, prices and effects. The class does no
 * parsing or checking of its own. Equality rests on propsId alone, so a HashSet or HashMap keyed
 * by GiftInfo keeps at most one entry per propsId.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

import java.util.List;

import org.json.JSONObject;

/**
 * Gift definition. Two instances are equal, and hash alike, when their propsId matches, whatever
 * the other fields hold.
 */
public class GiftInfo {

    public int appId;
    public int propsId;
    public int liveCategoryId;
    public String name;
    public String description;
    public int type;
    public String staticIcon;
    public String urlPrefix;
    public String usetype;
    public boolean usable;
    public boolean visible;
    public int count;
    public int expireCount;
    public int usedChannel;

    /**
     * The nested lists start out null, and nothing in this class creates them, so a caller must
     * fill them before use.
     */
    public List<Number> numberList;
    public List<Pricing> pricingList;
    public List<Effect> effectList;
    public String priority;
    /**
     * These are raw JSON objects, kept whole with no typed fields pulled out of them.
     */
    public JSONObject desc;
    public JSONObject expand;


    public static class Number {
        public int number;
        public String desc;
        public String priority;
    }

    public static class Pricing {
        public int userTypeLimit;
        public int currencyType;
        /**
         * The amounts are long, so values beyond the int range fit.
         */
        public long currencyAmount;
        public long revenueAmount;
    }

    public static class Effect {
        public int level; //礼物等级
        public int value; //礼物价值
        public String image; //价格图片
        public long displayTime;//礼物效果显示时间
        public boolean large;//是否大动画效果
        public String effectUrls;//动画图片地址
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // The exact class is compared instead of using instanceof, so a subclass instance never
        // equals a plain GiftInfo even with the same propsId, and equals stays symmetric.
        if (GiftInfo.class != obj.getClass()) {
            return false;
        }

        GiftInfo other = (GiftInfo) obj;
        return propsId == other.propsId;
    }

    @Override
    public int hashCode() {
        // Returning propsId keeps hashCode consistent with equals: two gifts with propsId 7 both
        // hash to 7, whatever their names or prices.
        return propsId;
    }
}
