/*
 * Decodes a reply from bytes and can write it back out. Decoding never throws on bad JSON, and
 * marshall writes the fields again with a fixed code.
 */
package revenue.sdk.internal.framework.core.base.data;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reply of the revenue backend: the app id, the reply command and its JSON message. On the
 * wire it is UTF-8 JSON {"code", "appId", "cmd", "jsonMsg"}, the jsonMsg a string or an object.
 */
public class RevenueResponse {
    public int appId;
    public int cmd;
    public String jsonMsg = "";

    /**
     * Any JSON error leaves appId and cmd at 0 and jsonMsg empty; an object jsonMsg is kept as its
     * JSON text, so callers always parse a string.
     */
    public RevenueResponse(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            appId = json.optInt("appId");
            cmd = json.optInt("cmd");
            Object msg = json.opt("jsonMsg");
            jsonMsg = msg == null ? "" : msg.toString();
        } catch (JSONException e) {
            jsonMsg = "";
        }
    }

    /**
     * The code written is always 200 whatever the reply carried, and jsonMsg goes out as a string
     * even when it came in as an object.
     */
    public byte[] marshall() {
        try {
            return new JSONObject().put("code", 200).put("appId", appId).put("cmd", cmd).put("jsonMsg", jsonMsg)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
