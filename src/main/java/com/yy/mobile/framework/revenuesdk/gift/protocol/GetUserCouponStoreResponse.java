/*
 * Parses the JSON reply to the coupon-store query as soon as it is constructed, putting the header
 * fields on the response and the page data into rspResult. Callers then check isSuccess and read
 * the getters. A body that is not JSON is logged and leaves every field at its initial value, so
 * result stays 0 and isSuccess is false.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.QueryCouponStoreResult;

import org.json.JSONObject;

/** The reply to the coupon request of the gift service (answered as 2047). */
public class GetUserCouponStoreResponse implements IBaseJsonResponse {
    public String seq = "";
    public long uid;
    public int appId;
    public int result;
    public String message = "";
    public QueryCouponStoreResult rspResult = new QueryCouponStoreResult();

    public GetUserCouponStoreResponse(String json) {
        parserResponse(json);
    }

    @Override
    public void parserResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            seq = json.optString("seq", "");
            uid = json.optLong("uid", 0);
            appId = json.optInt("appId", 0);
            // Defaults to -1 when the key is missing, so such a reply never counts as success;
            // only 1 does.
            result = json.optInt("result", -1);
            message = json.optString("message", "");
            rspResult.page = json.optInt("page");
            rspResult.pageSize = json.optInt("pageSize");
            // The coupons stay as JSON text for the caller to parse; when the key is missing this
            // is the array literal [].
            rspResult.couponList = json.optString("couponList", "[]");
        } catch (Exception e) {
            RevenueLog.e("GetUserCouponStoreResponse", "parserResponse error.", e);
        }
    }

    public boolean isSuccess() {
        return result == 1;
    }

    public String getSeq() {
        return seq;
    }

    public long getUid() {
        return uid;
    }

    public int getAppId() {
        return appId;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public QueryCouponStoreResult getRspResult() {
        return rspResult;
    }
}
