/*
 * Declares six result callbacks, each taking a HiidoReport.CReportResponse. Two are summary
 * callbacks for sends to one user or to several users, and four are event callbacks for gift loads
 * and sends.
 */
package com.yy.mobile.framework.revenuesdk.gift.reporter

import revenue.sdk.internal.framework.core.base.report.HiidoReport

interface IGiftReporter {
    /**
     * 汇总打点
     */
    fun onSendMutilSummaryResult(response: HiidoReport.CReportResponse)

    fun onSendSingleSummaryResult(response: HiidoReport.CReportResponse)


    /**
     * 上报
     */
    fun onLoadAllGiftResault(response: HiidoReport.CReportResponse)

    fun onLoadPackageGiftResault(response: HiidoReport.CReportResponse)

    fun onSendGiftToUserResault(response: HiidoReport.CReportResponse)

    fun onSendGiftToMultiUserResault(response: HiidoReport.CReportResponse)
}
