/*
 * Splits a pushed message into its four fields; absent keys read as "", so no field is left null
 * after construction.
 */
package risk.control.sdk.core.internal.protocol;

import com.platform.riskcontrol.sdk.core.IVerifyResult;

import org.json.JSONObject;

/** A challenge the risk server pushes: JSON {messageId, userId, protocolName, info}. */
public class PushChallenge {
    public String messageId = "";
    public String userId = "";
    public String protocolName = "";
    public String info = "";

    public PushChallenge(String json, IVerifyResult<String> verifyResultCallback) {
        try {
            JSONObject message = new JSONObject(json);
            messageId = message.optString("messageId");
            userId = message.optString("userId");
            protocolName = message.optString("protocolName");
            info = message.optString("info");
        } catch (Exception e) {
            // This is reached when the text is not a JSON object, and every field then stays "". A
            // ChallengeBuilder given that empty info leaves its riskContext null.
            info = "";
        }
    }
}
