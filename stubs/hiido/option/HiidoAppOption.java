// Stand-in for the Hiido statistics SDK's app option: who reports (app key, app id, channel, version).
package hiido.option;

public class HiidoAppOption {
    public final String appKey;
    public final String appId;
    public final String from;
    public final String appVersion;

    public HiidoAppOption(String appKey, String appId, String from, String appVersion) {
        this.appKey = appKey;
        this.appId = appId;
        this.from = from;
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        return "appKey=" + appKey + " appId=" + appId + " from=" + from + " appVersion=" + appVersion;
    }
}
