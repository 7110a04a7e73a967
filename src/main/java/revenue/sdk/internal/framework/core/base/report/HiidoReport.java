/*
 * Holds the report shapes and codes that the pay and gift services fill in, and builds report uris
 * from an event name and id. One shared instance serves the uri builders. The nested types are
 * plain data with empty-string defaults, so their text fields are never null unless set that way.
 */
package revenue.sdk.internal.framework.core.base.report;

/**
 * The revenue SDK's statistics points: the fields of one pay or gift event, and how its uri is
 * built.
 */
public class HiidoReport {
    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final HiidoReport INSTANCE = new HiidoReport();

    public static HiidoReport getInstance() {
        return INSTANCE;
    }

    /** This app turns gift reporting on nowhere. */
    public boolean isEnabled() {
        return false;
    }

    /**
     * Joins the name and the event id: name "pay" with mEventId "7" gives "revenue/summary/pay/7",
     * and an unset id leaves the uri ending in a slash.
     */
    public String buildSummaryUri(String name, CReportResponse response) {
        return "revenue/summary/" + name + "/" + response.mEventId;
    }

    /**
     * Same shape under event, e.g. "revenue/event/pay/7".
     */
    public String buildEventUri(String name, CReportResponse response) {
        return "revenue/event/" + name + "/" + response.mEventId;
    }

    /** One pay event. */
    public static class ReportInfo {
        public int from;
        public long uid;
        public String traceId = "";
        public String pageId = "";
        public String serviceName = "";
        public String functionName = "";
        public String eventId = "";
        public String eventName = "";
        public String resultCode = "";
        public String resultMsg = "";
        public String delay = "";
        public String orderId = "";
        public String purchaseTime = "";
        public String gpOrderId = "";
        public String queryTraceId = "";
    }

    /** One gift event. */
    public static class CReportResponse {
        /**
         * Static, so one value is shared by every event rather than carried per event.
         */
        public static String mCountry = "";
        public long mUid;
        public int mCode;
        public String mMsg = "";
        public String mOrderId = "";
        public String mEventId = "";
        public String mEventaliae = "";
        public String mDelay = "";
        public String mGPOrderId = "";
        public String mPurchaseTime = "";
    }

    /** The act and score codes the reports are filed under. */
    public static class CReportParam {
        /**
         * PayReporterImpl files its content under ACT and its return codes under SCODE_EVENT.
         */
        public static final String ACT = "revenuesdk";
        public static final int SCODE_SUMMARY = 50001;
        public static final int SCODE_EVENT = 50002;
    }
}
