package risk.report;

import risk.control.sdk.core.internal.util.RiskLogger;

import com.platform.riskcontrol.sdk.core.report.IRiskBaseReporter;
import com.platform.riskcontrol.sdk.core.report.IRiskReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns one ReportInfo into three uploads: a statistic payload, a counter and a return code, all
 * sent through the injected IRiskBaseReporter.
 */
public class DefaultRiskReporter implements IRiskReport {
    public IRiskBaseReporter reporter;

    public DefaultRiskReporter(IRiskBaseReporter iReport) {
        this.reporter = iReport;
    }

    /**
     * Every field becomes a string entry, and null fields stay as null values in the HashMap.
     * term_type, clientver and mbos are read from statics on ReportInfo, so they are the same for
     * every report.
     */
    public final Map<String, String> buildParams(RiskContext.ReportInfo info) {
        Map<String, String> pra = new HashMap<>();
        pra.put("uid", String.valueOf(info.uid));
        pra.put("userIP", info.userIp);
        pra.put("appid", info.appId);
        pra.put("lang", info.lang);
        pra.put("target_uid", info.targetUid);
        pra.put("term_type", RiskContext.ReportInfo.termType + "");
        pra.put("purpose", info.purpose);
        pra.put("deviceId", info.deviceId);
        pra.put("method", info.method);
        pra.put("challenge_type", info.challengeType);
        pra.put("code", info.code);
        pra.put("msg", info.msg);
        pra.put("retry", info.retry);
        pra.put("clientver", RiskContext.ReportInfo.clientVer);
        pra.put("sdkver", info.sdkVer);
        pra.put("eventid", info.eventId);
        pra.put("mbos", RiskContext.ReportInfo.mbos);
        pra.put("ntm", info.ntm);
        pra.put("net", info.net + "");
        pra.put("eventaliae", info.eventAlias);
        pra.put("ruleid", info.ruleId);
        pra.put("challengtime", info.challengeTime);
        pra.put("verifyresultcode", info.verifyResultCode);
        pra.put("webpageloadtime", info.webPageLoadTime);
        pra.put("webstatus", info.webStatus);

        pra.put("webpageruntimeerror", info.webPageRuntimeError);
        pra.put("webpagesyntaxerror", info.webPageSyntaxError);
        pra.put("webpagecrasherror", info.webPageCrashError);
        return pra;
    }

    @Override
    public void showVerifyViewWithInfoString(RiskContext.ReportInfo info) {
        Map pra = buildParams(info);
        if (reporter != null) {
            //上报内容
            reporter.reportStatisticContent(RiskContext.ReportType.STATISTIC, pra);
            //上报累计数
            String baseKey = RiskContext.getInstance().buildKey("showVerifyViewWithInfoString", info);
            // The same baseKey feeds both the counter and the return code. challengeTime must be a
            // decimal long, or Long.valueOf throws NumberFormatException.
            reporter.reportCount(RiskContext.ReportType.COUNT, baseKey, "showVerifyView", 1L);
            //上报code数据
            reporter.reportReturnCode(RiskContext.ReportType.COUNT, baseKey, Long.valueOf(info.challengeTime), info.code);
        } else {
            RiskLogger.warn("DefaultRiskReporter", "iReporter = null, can not report!");
        }
    }
}
