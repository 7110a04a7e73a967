/*
 * Parses the gift bag reply from its JSON body in the constructor and exposes each field through a
 * getter. Strings start empty rather than null, and every field keeps its initial value when the
 * body cannot be parsed.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;

import org.json.JSONObject;

/** The reply to the gift bag request (1049, answered as 2049). */
public class GetGiftBagResponse implements IBaseJsonResponse {
    public String seq = "";
    public int result;
    public String message = "";
    public boolean firstCharge;
    public boolean hasBuy;
    public int purchasedNum;
    public String giftBags = "";
    public long beginTime;
    public long endTime;
    public String currentActivityConf = "";

    /**
     * Parsing runs here; a later parserResponse call refills the fields, and a body that fails to
     * parse leaves the previous values in place.
     */
    public GetGiftBagResponse(String json) {
        parserResponse(json);
    }

    @Override
    public void parserResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            seq = json.optString("seq", "");
            // -1 marks a parsed body that has no result key; if the body is not JSON, the catch
            // leaves result at its initial 0.
            result = json.optInt("result", -1);
            message = json.optString("message", "");
            // Missing booleans read as false and missing numbers as 0.
            firstCharge = json.optBoolean("firstCharge");
            hasBuy = json.optBoolean("hasBuy");
            purchasedNum = json.optInt("purchasedNum");
            giftBags = json.optString("giftBags", "");
            beginTime = json.optLong("beginTime");
            endTime = json.optLong("endTime");
            currentActivityConf = json.optString("currentActivityConf", "");
        } catch (Exception e) {
            // Parse failures are logged rather than thrown, so a bad body does not make the
            // constructor throw.
            RevenueLog.e("GetGiftBagResponse", "parserResponse error.", e);
        }
    }

    public String getSeq() {
        return seq;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public boolean getFirstCharge() {
        return firstCharge;
    }

    public boolean getHasBuy() {
        return hasBuy;
    }

    public int getPurchasedNum() {
        return purchasedNum;
    }

    public String getGiftBags() {
        return giftBags;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getCurrentActivityConf() {
        return currentActivityConf;
    }
}
