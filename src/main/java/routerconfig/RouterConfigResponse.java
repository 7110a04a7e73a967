/*
 * Parses a JSON routing configuration reply into public fields as soon as the object is
 * constructed. parserResponse reads each field with a default, so a missing key becomes an empty
 * string or 0. It collects routingCmds as a list of integers. toString prints that list through
 * formatCmdList.
 */
package routerconfig;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouterConfigResponse implements IBaseJsonResponse {
    public String seq;
    public int cmd;
    public long uid;
    public int appId;
    public String serviceName;
    public List<Integer> routingCmds;
    public int result;
    public String message;

    /**
     * Parsing runs in the constructor and catches its own errors, so no exception escapes; fields
     * keep whatever was set before any failure.
     */
    public RouterConfigResponse(String respStr){
        parserResponse(respStr);
    }
    public String getServiceName(){
        return serviceName;
    }
    public List<Integer> getRoutingCmds(){
        return routingCmds;
    }

    /**
     * Appends a comma after every command, the last one included: [3, 7] gives "3,7,". A null or
     * empty list gives an empty string.
     */
    public final String formatCmdList(List<Integer> cmds){
        if(cmds != null && cmds.size() > 0){
            StringBuffer buffer = new StringBuffer();
            for(Integer cmd: cmds){
                buffer.append(cmd.intValue() +",");
            }
            return buffer.toString();
        }
        return "";
    }
    @Override
    public void parserResponse(String respStr) {
        try {
            // A respStr that is not a JSON object throws here and is caught below. Every field
            // then stays at its Java default, and routingCmds stays null.
            JSONObject jObj = new JSONObject(respStr);
            seq = jObj.optString("seq","");
            result = jObj.optInt("result", 0);
            message = jObj.optString("message","");
            uid = jObj.optLong("uid",0);
            appId = jObj.optInt("appId",0);
            cmd = jObj.optInt("cmd",0);
            jObj.optString("webHost", "");
            serviceName = jObj.optString("psciServiceName", "");

            // A fresh list is made on every parse, so routingCmds is empty rather than null once
            // parsing gets this far.
            routingCmds = new ArrayList<>();
            JSONArray cmdsJsObj = jObj.optJSONArray("routingCmds");
            if(cmdsJsObj != null && cmdsJsObj.length() > 0){
                int len = cmdsJsObj.length();
                for (int i = 0; i < len; i++) {
                    // optInt gives 0 for an element that is not a number, so such an entry appears
                    // as 0 instead of being skipped.
                    int routingCmd = cmdsJsObj.optInt(i);
                    routingCmds.add(routingCmd);
                }
            }
        } catch (Exception e) {
            RevenueLog.e("RouterConfigRespone", "parserResponse error.", e);
        }
    }

    @Override
    public String toString() {
        // After a failed parse, seq, message and serviceName print as null and cmdList prints
        // empty.
        return "RouterConfigRespone{" +
                "cmd=" + cmd +
                ", seq=" + seq +
                ", uid="+ uid +
                ", appId ="+ appId  +
                ",result = " + result +
                ",message = " + message +
                ",ServiceName = " + serviceName +
                ",cmdList = " + formatCmdList(routingCmds) +
                '}';
    }
}
