/*
 * Builds the outgoing coupon-store query. The constructor only keeps the param.
 * constructPSCIMessageRequest later reads the param's getters into a JSON body, then wraps that
 * body, the app id and the ticket in a RevenueRequest stored in psciMessageRequest.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.core.api.base.protocol.request.BaseRequest;
import revenue.sdk.core.api.base.protocol.request.RevenueRequest;

import com.yy.mobile.framework.revenuesdk.gift.requestparam.QueryCouponStoreParam;

import org.json.JSONObject;

/** Asks for one page of the user's coupons (1047). The seq is read from the param when sent. */
public class GetUserCouponStoreRequest extends BaseRequest {
    private final QueryCouponStoreParam param;

    public GetUserCouponStoreRequest(QueryCouponStoreParam param) {
        this.param = param;
    }

    @Override
    public void constructPSCIMessageRequest() {
        String body = "";
        try {
            // If any getter or put throws, the error is logged and the body keeps its initial
            // value rather than holding partial JSON.
            body = new JSONObject().put("cmd", 1047).put("seq", param.getSeq()).put("uid", param.getUid())
                    .put("appId", param.getAppId()).put("goodsType", param.getGoodsType()).put("page", param.getPage())
                    .put("pageSize", param.getPageSize()).put("hasUsed", param.getHasUsed())
                    .put("includeExpire", param.getIncludeExpire()).put("expand", param.getExpand()).toString();
        } catch (Exception e) {
            RevenueLog.e("GetUserCouponStoreRequest", "constructPSCIMessageRequest error.", e);
        }
        // Runs after the try, so psciMessageRequest is set even when building the body failed; cmd
        // 1047 is given here as well as inside the body.
        psciMessageRequest = new RevenueRequest(1047, param.getAppId(), 0, param.getTicket(), "", body);
    }
}
