/*
 * Builds the request that asks the server for routing configuration. constructPSCIMessageRequest
 * serializes the public fields as JSON with cmd 1050. It wraps that string in a RevenueRequest
 * stored in psciMessageRequest, so every field must be set before the call.
 */
package routerconfig;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.core.api.base.protocol.request.BaseRequest;
import revenue.sdk.core.api.base.protocol.request.RevenueRequest;

import org.json.JSONObject;

/**
 * filename : RouterConfigRequest
 * description : 路由配置请求
 */

public class RouterConfigRequest extends BaseRequest {

    public String seq;
    public int appId;
    public long uid;
    public String ticket;
    // 请求webhost 路由结果
    public boolean returnWebRouter;
    // 是否请求psci路由信息
    public boolean returnPsciRouter;


    @Override
    public void constructPSCIMessageRequest() {
        JSONObject jsObjJson = new JSONObject();
        String jsObjStr;
        // If any put fails, the JSON body becomes an empty string, but the request object is still
        // built.
        try {
            jsObjJson.put("cmd", 1050);
            jsObjJson.put("seq", seq);
            jsObjJson.put("uid", uid);
            jsObjJson.put("appId", appId);
            jsObjJson.put("ticket", ticket);
            jsObjJson.put("returnPsciRouter", returnPsciRouter);
            jsObjJson.put("returnWebRouter", returnWebRouter);
            jsObjStr = jsObjJson.toString();
        } catch (Exception e) {
            RevenueLog.e(RouterConfigRequest.class.getSimpleName(), "constructPSCIMessageRequest error.", e);
            jsObjStr = "";
        }

        // The same 1050 is passed as the first argument, followed by appId and ticket; the 0 and
        // empty-string arguments never vary.
        this.psciMessageRequest = new RevenueRequest(1050,
                appId, 0, ticket, "", jsObjStr);
    }
}
