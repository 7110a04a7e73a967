/*
 * Collects the fields of a props-use request and serialises them into a JSON command body. It
 * wraps that body in the RevenueRequest stored in the inherited psciMessageRequest. Set the fields
 * before calling constructPSCIMessageRequest, because it reads them only once, at that moment.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.core.api.base.protocol.request.BaseRequest;
import revenue.sdk.core.api.base.protocol.request.RevenueRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UseItemRequest extends BaseRequest {
    public String seq;
    public long uid;
    public long sid;
    public long ssid;
    public int appId;
    public int usedChannel;
    public int propsId;
    public int count;

    /**
     * 自动购买标志
     */
    public boolean isAutoBuy;

    public String expend;

    public long senderUid;

    public String sendernickname;

    public long recveruid;

    public String recvernickname;

    public long realRecveruid;

    public String realRecvernickname;

    public long anchorUid;

    public String payGateOrderId;
    public String payWay;
    public String payAdditionInfo;

    public String ticket;

    @Override
    public void constructPSCIMessageRequest() {
        JSONObject jsoBody = new JSONObject();

        // 自动购买时使用另一个命令号
        int cmd = 1007;
        if (isAutoBuy) {
            cmd = 1009;
        }
        String body;
        try {
            // The same cmd goes into the body and into the RevenueRequest below, so both always
            // agree: 1009 when isAutoBuy is set, 1007 otherwise.
            jsoBody.put("cmd", cmd);
            jsoBody.put("seq", seq);
            jsoBody.put("uid", uid);
            jsoBody.put("sid", sid);
            jsoBody.put("ssid", ssid);

            jsoBody.put("appId", appId);
            jsoBody.put("usedChannel", usedChannel);
            jsoBody.put("propsId", propsId);
            jsoBody.put("count", count);

            // Key names differ from field names here: senderUid goes out as "senderuid" and expend
            // as "expand", so renaming a field does not change the wire format.
            jsoBody.put("senderuid", senderUid);
            // In org.json, putting a null value removes the key, so unset string fields such as
            // nicknames or payWay are simply absent from the body.
            jsoBody.put("sendernickname", sendernickname);
            jsoBody.put("recveruid", recveruid);
            jsoBody.put("recvernickname", recvernickname);
            jsoBody.put("realRecveruid", realRecveruid);
            jsoBody.put("realRecvernickname", realRecvernickname);

            jsoBody.put("anchorUid", anchorUid);

            jsoBody.put("expand", expend);

            jsoBody.put("payGateOrderId", payGateOrderId);
            jsoBody.put("payWay", payWay);
            jsoBody.put("payAdditionInfo", payAdditionInfo);

            body = jsoBody.toString();
        } catch (JSONException e) {
            RevenueLog.error("UseItemRequest", "constructPSCIMessageRequest error.", e);
            // A serialisation failure still produces a request, only with an empty body, so
            // psciMessageRequest alone does not show that building failed.
            body = "";
        }

        psciMessageRequest = new RevenueRequest(cmd, appId, 0,ticket,"", body);
    }
}
