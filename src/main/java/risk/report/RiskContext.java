/*
 * One eagerly made instance builds report keys. ReportInfo holds one report's fields, but
 * termType, clientVer and mbos are static and so are shared by every report in the process.
 */
package risk.report;

/** The risk SDK's report: its fields, its types and the key each report is filed under. */
public class RiskContext {
    private static final RiskContext INSTANCE = new RiskContext();

    public static RiskContext getInstance() {
        return INSTANCE;
    }

    /**
     * Joins the point, event id and code under "risk/": point "verify", eventId "e1" and code "0"
     * give "risk/verify/e1/0". A null eventId or code shows as "null".
     */
    public String buildKey(String point, ReportInfo info) {
        return "risk/" + point + "/" + info.eventId + "/" + info.code;
    }

    public static class ReportType {
        public static final String STATISTIC = "risksdk";
        public static final int COUNT = 50003;
    }

    public static class ReportInfo {
        /**
         * This is static, so setting it through any ReportInfo changes it for all of them.
         */
        public static int termType = 2;
        public static String clientVer = "";
        public static String mbos = "Android";
        /**
         * Instance fields start as null, and net as 0, until they are filled in.
         */
        public String uid;
        public String userIp;
        public String appId;
        public String lang;
        public String targetUid;
        public String purpose;
        public String deviceId;
        public String method;
        public String challengeType;
        public String code;
        public String msg;
        public String retry;
        public String sdkVer;
        public String eventId;
        public String ntm;
        public int net;
        public String eventAlias;
        public String ruleId;
        public String challengeTime;
        public String verifyResultCode;
        public String webPageLoadTime;
        public String webStatus;
        public String webPageRuntimeError;
        public String webPageSyntaxError;
        public String webPageCrashError;
    }
}
