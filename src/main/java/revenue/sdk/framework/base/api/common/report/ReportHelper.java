/*
 * Groups the gift service's report types; the class holds no state and cannot be built.
 */
package revenue.sdk.framework.base.api.common.report;

import revenue.sdk.internal.framework.core.base.report.HiidoReport;

/** The gift service's statistics points. */
public final class ReportHelper {
    private ReportHelper() {
    }

    /** One gift event, as the gift service fills it in. */
    public static class ReportInfo extends HiidoReport.CReportResponse {
        public long uid;
        public String eventId = "";
        public String description = "";
        public String resultCode = "";
        public String resultMessage = "";
    }
}
