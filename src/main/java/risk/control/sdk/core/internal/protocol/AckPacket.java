/*
 * Builds the receipt sent back for a pushed challenge, as UTF-8 JSON bytes made afresh on each
 * getProtocol call.
 */
package risk.control.sdk.core.internal.protocol;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** The receipt of a pushed challenge: UTF-8 JSON {messageId, userId, protocolName}. */
public class AckPacket {
    private final String messageId;
    private final String userId;
    private final String protocolName;

    public AckPacket(String messageId, String userId, String protocolName) {
        this.messageId = messageId;
        this.userId = userId;
        this.protocolName = protocolName;
    }

    /**
     * A null field is left out, since org.json's put drops a key given null; the JSONException is
     * wrapped so callers need not catch it.
     */
    public byte[] getProtocol() {
        try {
            return new JSONObject().put("messageId", messageId).put("userId", userId).put("protocolName", protocolName)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
