/*
 * Holds an app id, app key, hd id, region and country as public string fields. The five-argument
 * constructor sets all of them, and the empty one leaves them null.
 */
package norbezo.info;

public class NorbezoInfo {
    public NorbezoInfo() {
    }

    public NorbezoInfo(String appId, String appKey, String hdId, String region, String country) {
        this.appId = appId;
        this.appKey = appKey;
        this.hdId = hdId;
        this.region = region;
        this.country = country;
    }

    public String appId;

    public String appKey;

    public String hdId;

    public String region;

    public String country;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getHdId() {
        return hdId;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }
}
