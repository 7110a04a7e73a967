/*
 * Turns a pushed challenge's info text into a RiskContext. It parses the JSON, requires a
 * non-empty key, copies each field, and only then sets the public riskContext field. A caller
 * checks riskContext for null to tell a usable challenge from one to drop.
 */
package risk.control.sdk.core.internal.protocol;

import com.platform.riskcontrol.sdk.core.IVerifyResult;

import org.json.JSONObject;

import risk.control.sdk.core.internal.model.RiskContext;
import risk.control.sdk.core.internal.util.RiskLogger;

/**
 * Reads a challenge's info, JSON with its key, secKey, url, showType, challengeType, title,
 * timeout and report fields. riskContext stays null when the info is not such JSON or has no key.
 */
public class ChallengeBuilder {
    public RiskContext riskContext;

    public ChallengeBuilder(String info, IVerifyResult<String> verifyResultCallback) {
        try {
            JSONObject json = new JSONObject(info);
            // A key of "" counts as missing, since optString returns "" both for an absent key and
            // for an empty one.
            if (json.optString("key").isEmpty()) {
                return;
            }
            RiskContext context = new RiskContext();
            context.key = json.optString("key");
            context.secKey = json.optString("secKey");
            context.url = json.optString("url");
            context.showType = json.optString("showType");
            context.challengeType = json.optString("challengeType");
            context.title = json.optString("title");
            // optInt gives 0 when timeout is absent or not a number, and reads a numeric string
            // such as "30" as 30.
            context.timeout = json.optInt("timeout");
            context.appId = json.optString("appId");
            context.uid = json.optString("uid");
            context.purpose = json.optString("purpose");
            context.method = json.optString("method");
            context.ruleId = json.optString("ruleId");
            context.lang = json.optString("lang");
            // This is set only after every field is copied, so riskContext is either null or
            // complete.
            riskContext = context;
        } catch (Exception e) {
            // This is logged only when RiskLogger has a delegate; otherwise the bad info is
            // dropped silently.
            RiskLogger.warn("ChallengeBuilder", "challenge info is not JSON: " + e.getMessage());
        }
    }
}
