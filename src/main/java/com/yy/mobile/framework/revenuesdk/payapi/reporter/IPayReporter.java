/*
 * Each method takes the ReportInfo of one step of a payment and is called when that step happens.
 * An implementation decides where the points go, and the interface sets no order among the calls.
 */
package com.yy.mobile.framework.revenuesdk.payapi.reporter;

import revenue.sdk.internal.framework.core.base.report.HiidoReport;

/** The statistics points of the pay flow. */
public interface IPayReporter {
    void onRequestPay(HiidoReport.ReportInfo info);

    void onPurchaseSummaryResult(HiidoReport.ReportInfo info);

    void onDoHangJob(HiidoReport.ReportInfo info);

    void onOrderResult(HiidoReport.ReportInfo info);

    void onPurchaseReportResult(HiidoReport.ReportInfo info);

    void onPayEntrancePage(HiidoReport.ReportInfo info);

    void onQueryProductList(HiidoReport.ReportInfo info);

    void onPayStart(HiidoReport.ReportInfo info);

    void onPayResult(HiidoReport.ReportInfo info);

    void onDoHangJobByProductId(HiidoReport.ReportInfo info);
}
