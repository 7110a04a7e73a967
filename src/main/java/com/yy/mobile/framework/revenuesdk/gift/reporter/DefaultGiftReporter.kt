/*
 * Forwards gift-flow results held in HiidoReport.CReportResponse objects to an optional IReporter.
 * Each callback first checks that the reporter exists and that HiidoReport says it is enabled. It
 * then sends two reports in order: a flat string map built by responseToMap under the ACT key, and
 * a return-code record whose URI comes from HiidoReport. The two summary callbacks use the summary
 * code and summary URI builder, and the four others use the event ones.
 */
package com.yy.mobile.framework.revenuesdk.gift.reporter

import revenue.sdk.internal.framework.core.base.report.HiidoReport
import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter

/**
 * If iReporter is null, every callback does nothing. clientVer and country are copied into each
 * map that responseToMap builds.
 */
class DefaultGiftReporter(
    private val iReporter: IReporter?,
    private val clientVer: String,
    private val country: String
) : IGiftReporter {
    /**
     * The enabled flag is read on every call, not cached. ret is always 0, so the response code
     * reaches the return-code report only as message text; for example, code 200 becomes msg
     * "200".
     */
    override fun onSendMutilSummaryResult(response: HiidoReport.CReportResponse) {
        iReporter?.takeIf {
            HiidoReport.getInstance().isEnabled()
        }?.run {
            reportStatisticContent(HiidoReport.CReportParam.ACT, responseToMap(response))
            reportReturnCode(
                HiidoReport.CReportParam.SCODE_SUMMARY,
                HiidoReport.getInstance().buildSummaryUri("SendGiftMutilUser", response),
                ret = 0L,
                msg = response.mCode.toString()
            )
        }
    }

    /**
     * Same flow as the multi-user summary; only the label passed to buildSummaryUri differs.
     */
    override fun onSendSingleSummaryResult(response: HiidoReport.CReportResponse) {
        iReporter?.takeIf {
            HiidoReport.getInstance().isEnabled()
        }?.run {
            reportStatisticContent(HiidoReport.CReportParam.ACT, responseToMap(response))
            reportReturnCode(
                HiidoReport.CReportParam.SCODE_SUMMARY,
                HiidoReport.getInstance().buildSummaryUri("SendGiftSingleUser", response),
                ret = 0L,
                msg = response.mCode.toString()
            )
        }
    }

    /**
     * The event callbacks pass their own method name as the URI label and use SCODE_EVENT instead
     * of the summary code.
     */
    override fun onLoadAllGiftResault(response: HiidoReport.CReportResponse) {
        iReporter?.takeIf {
            HiidoReport.getInstance().isEnabled()
        }?.run {
            reportStatisticContent(HiidoReport.CReportParam.ACT, responseToMap(response))
            reportReturnCode(
                HiidoReport.CReportParam.SCODE_EVENT,
                HiidoReport.getInstance().buildEventUri("onLoadAllGiftResault", response),
                ret = 0L,
                msg = response.mCode.toString()
            )
        }
    }

    override fun onLoadPackageGiftResault(response: HiidoReport.CReportResponse) {
        iReporter?.takeIf {
            HiidoReport.getInstance().isEnabled()
        }?.run {
            reportStatisticContent(HiidoReport.CReportParam.ACT, responseToMap(response))
            reportReturnCode(
                HiidoReport.CReportParam.SCODE_EVENT,
                HiidoReport.getInstance().buildEventUri("onLoadPackageGiftResault", response),
                ret = 0L,
                msg = response.mCode.toString()
            )
        }
    }

    override fun onSendGiftToUserResault(response: HiidoReport.CReportResponse) {
        iReporter?.takeIf {
            HiidoReport.getInstance().isEnabled()
        }?.run {
            reportStatisticContent(HiidoReport.CReportParam.ACT, responseToMap(response))
            reportReturnCode(
                HiidoReport.CReportParam.SCODE_EVENT,
                HiidoReport.getInstance().buildEventUri("onSendGiftToUserResault", response),
                ret = 0L,
                msg = response.mCode.toString()
            )
        }
    }

    override fun onSendGiftToMultiUserResault(response: HiidoReport.CReportResponse) {
        iReporter?.takeIf {
            HiidoReport.getInstance().isEnabled()
        }?.run {
            reportStatisticContent(HiidoReport.CReportParam.ACT, responseToMap(response))
            reportReturnCode(
                HiidoReport.CReportParam.SCODE_EVENT,
                HiidoReport.getInstance().buildEventUri("onSendGiftToMultiUserResault", response),
                ret = 0L,
                msg = response.mCode.toString()
            )
        }
    }

    private fun reportInternal(key: String, map: MutableMap<String, String>) {
    }


    /**
     * Builds a new map on every call, so no two reports share a map. Two country values go in:
     * "country" reads a value shared on the CReportResponse class, while "area" takes this
     * reporter's constructor argument. "retry" is always "0" and "sdkver" is a fixed string. The
     * order, event, delay and purchase entries copy the response's string fields as they are.
     */
    private fun responseToMap(response: HiidoReport.CReportResponse): MutableMap<String, String> {
        val countryForHiido = HiidoReport.CReportResponse.mCountry

        return mutableMapOf<String, String>().apply {
            put("uid", response.mUid.toString())
            put("code", response.mCode.toString())
            put("msg", response.mMsg.toString())
            put("retry", "0")
            put("country", countryForHiido)
            put("clientver", clientVer)
            put("orderid", response.mOrderId)
            put("area", country)
            put("sdkver", "3.8.1.16")
            put("eventid", response.mEventId)
            put("eventaliae", response.mEventaliae)
            put("delay", response.mDelay)
            put("gporderid", response.mGPOrderId)
            put("purchasetime", response.mPurchaseTime)
        }
    }

}
