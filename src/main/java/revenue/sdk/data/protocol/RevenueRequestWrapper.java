/*
 * Packs one request's cmd, appId, version and message text into the UTF-8 JSON bytes sent over the
 * service channel, built afresh on each marshall call.
 */
package revenue.sdk.data.protocol;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A revenue request as it goes over the service channel, where the channel carries the rest:
 * UTF-8 JSON {"cmd", "appId", "version", "jsonMsg"}.
 */
public class RevenueRequestWrapper {
    private final int cmd;
    private final int appId;
    private final int version;
    private final String jsonMsg;

    public RevenueRequestWrapper(int cmd, int appId, int version, String jsonMsg) {
        this.cmd = cmd;
        this.appId = appId;
        this.version = version;
        this.jsonMsg = jsonMsg;
    }

    /**
     * A null jsonMsg leaves its key out, since org.json's put drops a key given null; the
     * JSONException is wrapped as unchecked so callers need no try.
     */
    public byte[] marshall() {
        try {
            return new JSONObject().put("cmd", cmd).put("appId", appId).put("version", version).put("jsonMsg", jsonMsg)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
