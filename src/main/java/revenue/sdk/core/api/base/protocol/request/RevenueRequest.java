/*
 * Holds the six request fields and converts them to and from the wire bytes: the byte-array
 * constructor parses them and marshall writes them back. Marshalling a parsed request therefore
 * yields the same keys again. Strings are never null inside the object, because null arguments
 * become "" and absent keys read as "" or 0.
 */
package revenue.sdk.core.api.base.protocol.request;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the revenue backend: the command, app id, protocol version, the user's ticket,
 * the trace id and the JSON message. On the wire it is UTF-8 JSON with those keys.
 */
public class RevenueRequest {
    private int cmd;
    private int appId;
    private int version;
    private String ticket = "";
    private String traceId = "";
    private String jsonMsg = "";

    public RevenueRequest(int cmd, int appId, int version, String ticket, String traceId, String jsonMsg) {
        this.cmd = cmd;
        this.appId = appId;
        this.version = version;
        this.ticket = ticket == null ? "" : ticket;
        this.traceId = traceId == null ? "" : traceId;
        this.jsonMsg = jsonMsg == null ? "" : jsonMsg;
    }

    public RevenueRequest(byte[] data) {
        try {
            // Bytes that do not decode to a JSON object throw IllegalArgumentException, with the
            // parse error as its cause.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // Missing keys give 0 for numbers and "" for strings, as optInt and optString do:
            // {"cmd":5} reads as cmd 5, appId 0 and ticket "".
            cmd = json.optInt("cmd");
            appId = json.optInt("appId");
            version = json.optInt("version");
            ticket = json.optString("ticket");
            traceId = json.optString("traceId");
            jsonMsg = json.optString("jsonMsg");
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a revenue request", e);
        }
    }

    public byte[] marshall() {
        try {
            return new JSONObject().put("cmd", cmd).put("appId", appId).put("version", version).put("ticket", ticket)
                    .put("traceId", traceId).put("jsonMsg", jsonMsg).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getCmd() {
        return cmd;
    }

    public int getAppId() {
        return appId;
    }

    public int getVersion() {
        return version;
    }

    public String getTicket() {
        return ticket;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getJsonMsg() {
        return jsonMsg;
    }

    @Override
    public String toString() {
        // Leaves out the ticket, the version and the message, so the ticket does not appear
        // wherever the request is printed.
        return "RevenueRequest{cmd=" + cmd + ", appId=" + appId + ", traceId=" + traceId + "}";
    }
}
