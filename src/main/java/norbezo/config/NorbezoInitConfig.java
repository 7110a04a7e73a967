/*
 * Carries five identity strings as public fields with getters. Neither constructor leaves any of
 * them null.
 */
package norbezo.config;

/**
 * The app's identity that every login and event carries. A missing value is sent as "".
 */
public class NorbezoInitConfig {
    public String appId = "";

    public String appKey = "";

    public String from = "";

    public String appVersion = "";

    public String hdId = "";

    /**
     * Keeps every field at its "" default until it is set.
     */
    public NorbezoInitConfig() {
    }

    public NorbezoInitConfig(String appId, String appKey, String from, String appVersion, String hdId) {
        // Each null argument becomes "", so new NorbezoInitConfig(null, ...) gives an appId of "".
        this.appId = appId == null ? "" : appId;
        this.appKey = appKey == null ? "" : appKey;
        this.from = from == null ? "" : from;
        this.appVersion = appVersion == null ? "" : appVersion;
        this.hdId = hdId == null ? "" : hdId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getFrom() {
        return from;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getHdId() {
        return hdId;
    }
}
