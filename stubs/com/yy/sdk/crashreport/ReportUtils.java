// Stand-in for the crash-report SDK's report fields: no report is sent, so the app id, guid and
// version it is given are not kept.
package com.yy.sdk.crashreport;

public class ReportUtils {
    public static void setAppId(String id) {
    }

    public static void setGUid(String id) {
    }

    public static void setVersion(String appVersion) {
    }
}
