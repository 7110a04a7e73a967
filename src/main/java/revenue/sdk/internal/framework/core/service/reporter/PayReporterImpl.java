/*
 * Forwards pay events to an IReporter given at construction. The public callbacks differ only in
 * the point name they pass to report. report sends two reports in order: first the fields as a
 * property map under the act code, then a return code keyed by point and event id. The client
 * version and country come from the constructor and are added to every event.
 */
package revenue.sdk.internal.framework.core.service.reporter;

import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter;
import com.yy.mobile.framework.revenuesdk.payapi.reporter.IPayReporter;

import java.util.HashMap;
import java.util.Map;

import revenue.sdk.internal.framework.core.base.report.HiidoReport;

/**
 * Sends each pay event to the app's reporter: its fields as statistic content, then its result
 * code with its delay.
 */
public class PayReporterImpl implements IPayReporter {
    /**
     * May be null, in which case every event is dropped.
     */
    private final IReporter reporter;
    private final String clientVer;
    private final String countryCode;

    public PayReporterImpl(IReporter reporter, String clientVer, String countryCode) {
        this.reporter = reporter;
        this.clientVer = clientVer;
        this.countryCode = countryCode;
    }

    private void report(String point, HiidoReport.ReportInfo info) {
        if (reporter == null) {
            return;
        }
        // Fields are copied as they stand; an unset string goes as an empty string, and uid and
        // from go as their decimal text.
        Map<String, String> properties = new HashMap<>();
        properties.put("eventid", info.eventId);
        properties.put("eventaliae", info.eventName);
        properties.put("code", info.resultCode);
        properties.put("msg", info.resultMsg);
        properties.put("uid", String.valueOf(info.uid));
        properties.put("from", String.valueOf(info.from));
        properties.put("orderid", info.orderId);
        properties.put("gporderid", info.gpOrderId);
        properties.put("purchasetime", info.purchaseTime);
        properties.put("delay", info.delay);
        properties.put("traceid", info.traceId);
        properties.put("pageid", info.pageId);
        properties.put("clientver", clientVer);
        properties.put("country", countryCode);
        reporter.reportStatisticContent(HiidoReport.CReportParam.ACT, properties);
        // The delay is held as text on the event; an empty or non-numeric value such as "" or
        // "1.5" reports 0, while "120" reports 120.
        long delay;
        try {
            delay = Long.parseLong(info.delay);
        } catch (NumberFormatException e) {
            delay = 0;
        }
        // The uri joins point and event id: point order with event id 9 gives
        // "revenue/pay/order/9".
        reporter.reportReturnCode(HiidoReport.CReportParam.SCODE_EVENT, "revenue/pay/" + point + "/" + info.eventId, delay, info.resultCode);
    }

    @Override
    public void onRequestPay(HiidoReport.ReportInfo info) {
        report("requestPay", info);
    }

    @Override
    public void onPurchaseSummaryResult(HiidoReport.ReportInfo info) {
        report("purchaseSummary", info);
    }

    @Override
    public void onDoHangJob(HiidoReport.ReportInfo info) {
        report("doHangJob", info);
    }

    @Override
    public void onOrderResult(HiidoReport.ReportInfo info) {
        report("order", info);
    }

    @Override
    public void onPurchaseReportResult(HiidoReport.ReportInfo info) {
        report("purchaseReport", info);
    }

    @Override
    public void onPayEntrancePage(HiidoReport.ReportInfo info) {
        report("payEntrancePage", info);
    }

    @Override
    public void onQueryProductList(HiidoReport.ReportInfo info) {
        report("queryProductList", info);
    }

    @Override
    public void onPayStart(HiidoReport.ReportInfo info) {
        report("payStart", info);
    }

    @Override
    public void onPayResult(HiidoReport.ReportInfo info) {
        report("payResult", info);
    }

    @Override
    public void onDoHangJobByProductId(HiidoReport.ReportInfo info) {
        report("doHangJobByProductId", info);
    }
}
