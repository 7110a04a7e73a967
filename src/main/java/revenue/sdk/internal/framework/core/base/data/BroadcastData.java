/*
 * Decodes one pushed group message from bytes into its appId, uri and JSON message, using
 * UnicastData's lenient parse.
 */
package revenue.sdk.internal.framework.core.base.data;

import org.json.JSONObject;

/**
 * A message the revenue backend pushes to a group: UTF-8 JSON {"appId", "uri", "jsonMsg"}, the
 * jsonMsg an object.
 */
public class BroadcastData {
    public int appId;
    public long uri;
    public JSONObject json;

    /**
     * Bytes that are not JSON give appId and uri 0; a jsonMsg sent as a string rather than an
     * object is replaced by an empty object, so getJson is never null.
     */
    public BroadcastData(byte[] data) {
        JSONObject message = UnicastData.parse(data);
        appId = message.optInt("appId");
        uri = message.optLong("uri");
        json = message.optJSONObject("jsonMsg");
        if (json == null) {
            json = new JSONObject();
        }
    }

    public long getUri() {
        return uri;
    }

    public JSONObject getJson() {
        return json;
    }
}
