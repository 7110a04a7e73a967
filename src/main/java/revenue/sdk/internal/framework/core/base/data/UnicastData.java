/*
 * Decodes one message pushed to the user into its appId, uri and payload text; parse is shared
 * with BroadcastData.
 */
package revenue.sdk.internal.framework.core.base.data;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * A message the revenue backend pushes to this user: UTF-8 JSON {"appId", "uri", "jsonMsg"}.
 */
public class UnicastData {
    public int appId;
    public long uri;
    public String payload = "";

    /**
     * A jsonMsg object or number becomes its JSON text, and a missing one gives an empty payload.
     */
    public UnicastData(byte[] data) {
        JSONObject json = parse(data);
        appId = json.optInt("appId");
        uri = json.optLong("uri");
        Object msg = json.opt("jsonMsg");
        payload = msg == null ? "" : msg.toString();
    }

    /**
     * Catches every exception, a null array included, and returns an empty object, so both message
     * types fall back to zero ids instead of failing.
     */
    static JSONObject parse(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public long getUri() {
        return uri;
    }

    public String getPayload() {
        return payload;
    }
}
