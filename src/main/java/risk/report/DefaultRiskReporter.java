/*
 * Turns a RiskContext.ReportInfo into a flat string map and passes it to the wrapped
 * IRiskBaseReporter as a statistic, a count and a return code.
 */
package risk.report;

import risk.control.sdk.core.internal.util.RiskLogger;

import com.platform.riskcontrol.sdk.core.report.IRiskBaseReporter;
import com.platform.riskcontrol.sdk.core.report.IRiskReport;

import java.util.HashMap;
import java.util.Map;

public class DefaultRiskReporter implements IRiskReport {
    public IRiskBaseReporter reporter;

    public DefaultRiskReporter(IRiskBaseReporter iReport) {
        this.reporter = iReport;
    }

    /**
     * Map keys are sent exactly as spelled here, so renaming one changes the report. termType,
     * clientVer and mbos are static on ReportInfo and shared by all reports, and null fields stay
     * as null values in the HashMap.
     */
    public final Map<String, String> buildParams(RiskContext.ReportInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(info.uid));
        params.put("userIP", info.userIp);
        params.put("appid", info.appId);
        params.put("lang", info.lang);
        params.put("target_uid", info.targetUid);
        params.put("term_type", RiskContext.ReportInfo.termType + "");
        params.put("purpose", info.purpose);
        params.put("deviceId", info.deviceId);
        params.put("method", info.method);
        params.put("challenge_type", info.challengeType);
        params.put("code", info.code);
        params.put("msg", info.msg);
        params.put("retry", info.retry);
        params.put("clientver", RiskContext.ReportInfo.clientVer);
        params.put("sdkver", info.sdkVer);
        params.put("eventid", info.eventId);
        params.put("mbos", RiskContext.ReportInfo.mbos);
        params.put("ntm", info.ntm);
        params.put("net", info.net + "");
        params.put("eventaliae", info.eventAlias);
        params.put("ruleid", info.ruleId);
        params.put("challengtime", info.challengeTime);
        params.put("verifyresultcode", info.verifyResultCode);
        params.put("webpageloadtime", info.webPageLoadTime);
        params.put("webstatus", info.webStatus);

        params.put("webpageruntimeerror", info.webPageRuntimeError);
        params.put("webpagesyntaxerror", info.webPageSyntaxError);
        params.put("webpagecrasherror", info.webPageCrashError);
        return params;
    }

    @Override
    public void showVerifyViewWithInfoString(RiskContext.ReportInfo info) {
        Map params = buildParams(info);
        // With no reporter nothing is sent and only a warning is logged.
        if (reporter != null) {
            //上报内容
            reporter.reportStatisticContent(RiskContext.ReportType.STATISTIC, params);
            //上报累计数
            String baseKey = RiskContext.getInstance().buildKey("showVerifyViewWithInfoString", info);
            // baseKey, built from this method name and the info, keys both this count and the
            // return code after it. That call parses challengeTime with Long.valueOf: "1500" gives
            // 1500L, while null or non-numeric text throws NumberFormatException after the
            // statistic and count were already sent.
            reporter.reportCount(RiskContext.ReportType.COUNT, baseKey, "showVerifyView", 1L);
            //上报code数据
            reporter.reportReturnCode(RiskContext.ReportType.COUNT, baseKey, Long.valueOf(info.challengeTime), info.code);
        } else {
            RiskLogger.warn("DefaultRiskReporter", "iReporter = null, can not report!");
        }
    }
}
