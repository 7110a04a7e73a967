// Stand-in for the crash-report SDK's report fields: keeps the app id, guid and version it is given.
package com.yy.sdk.crashreport;

public class ReportUtils {
    private static volatile String appId;
    private static volatile String guid;
    private static volatile String version;

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setGUid(String id) {
        guid = id;
    }

    public static void setVersion(String appVersion) {
        version = appVersion;
    }
}
