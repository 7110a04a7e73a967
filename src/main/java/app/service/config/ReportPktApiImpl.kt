/*
 * Counts each packet error reported by the channel as one return code, using the error code as
 * text. The count is filed under ServiceImpl.secondaryMetricsId and the packet's uri.
 */
package app.service.config

import com.yy.platform.baseservice.IChannelListener
import app.util.metrics.MetricsReporter

class ReportPktApiImpl : IChannelListener.IReportPktApi {
    companion object {
        val instance = ReportPktApiImpl()
    }

    override fun reportPktError(code: Int, extra: String?, uri: String) {
        MetricsReporter.reportReturnCode(ServiceImpl.secondaryMetricsId, uri, 1, code.toString())
    }
}
