/*
 * A plain holder for one challenge: every string starts as "" and timeout as 0, so readers see
 * empty values, not null, for fields never assigned.
 */
package risk.model;

/**
 * One risk challenge: what the verification page shows (url, title, type, timeout), its keys, and
 * what its reports carry.
 */
public class RSContext {
    public String key = "";
    public String secKey = "";
    public String sessionId = "";
    public String url = "";
    public String showType = "";
    public String challengeType = "";
    public String title = "";
    public int timeout;
    public String appId = "";
    public String deviceId = "";
    public String userIp = "";
    public String lang = "";
    public String purpose = "";
    public String method = "";
    public String uid = "";
    public String ruleId = "";
}
