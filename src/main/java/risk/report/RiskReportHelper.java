/*
 * Packs one verification outcome into a RiskContext.ReportInfo and hands it to the given reporter.
 */
package risk.report;

import risk.model.RSContext;

import com.platform.riskcontrol.sdk.core.report.IRiskReport;

public class RiskReportHelper {

    /**
     * rsContext may be null, which leaves its fields unset; reporter is called unconditionally and
     * must not be null.
     */
    static public void sendReport(RSContext rsContext, int errorCode, String msg, int retry,int retryMax,long challengeTime, int verifyResultCode, String hdId, String webPageLoadTime, String webStatus,
                           String webPageRuntimeError, String webPageSyntaxError, String webPageCrashError, IRiskReport reporter) {
            //上报
            RiskContext.ReportInfo reportInfo = new RiskContext.ReportInfo();
            reportInfo.code = errorCode + "";
            reportInfo.msg = msg;

            if (rsContext != null) {
                reportInfo.appId = rsContext.appId;
                reportInfo.deviceId = rsContext.deviceId;
                reportInfo.userIp = rsContext.userIp;
                reportInfo.lang = rsContext.lang;
                reportInfo.purpose = rsContext.purpose;
                reportInfo.uid = rsContext.uid;
                // eventId is the fixed text "1" and is set only when rsContext is present.
                reportInfo.eventId = "1";
                reportInfo.method = rsContext.method;
                reportInfo.challengeType = rsContext.challengeType;
                reportInfo.ruleId = rsContext.ruleId + "";
            }
            reportInfo.webPageLoadTime = webPageLoadTime;
            reportInfo.webStatus = webStatus;
            reportInfo.webPageRuntimeError = webPageRuntimeError;
            reportInfo.webPageSyntaxError = webPageSyntaxError;
            reportInfo.webPageCrashError = webPageCrashError;
            // Set after the rsContext block, so hdId always replaces rsContext.deviceId, even when
            // hdId is null.
            reportInfo.deviceId = hdId;
            reportInfo.sdkVer = "2.0.6.10";
            String.valueOf(retryMax);
            reportInfo.retry = String.valueOf(retry);
            // Numbers become decimal text. For example, challengeTime 1500 becomes "1500", which
            // DefaultRiskReporter parses back with Long.valueOf.
            reportInfo.challengeTime = challengeTime + "";
            reportInfo.verifyResultCode = verifyResultCode + "";
            reporter.showVerifyViewWithInfoString(reportInfo);
    }
}
