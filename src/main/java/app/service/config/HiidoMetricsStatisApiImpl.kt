/*
 * Receives the channel's metric reports and forwards each one to MetricsReporter. When
 * ServiceImpl.secondaryMetricsId is positive, it repeats the report under that id. The id is read
 * at report time, so it is the value that start last stored.
 */
package app.service.config

import com.yy.platform.baseservice.IChannelListener
import app.util.metrics.MetricsReporter

class HiidoMetricsStatisApiImpl : IChannelListener.IServiceHiidoMetricsStatisApi {
    override fun reportCount(id: Int, uri: String, countName: String, count: Long) {
        MetricsReporter.reportCount(id, uri, countName, count)
        // For example, with secondaryMetricsId 0 only the id supplied by the channel gets the
        // count. With a positive id, both ids get it.
        if (ServiceImpl.secondaryMetricsId > 0) {
            MetricsReporter.reportCount(
                    ServiceImpl.secondaryMetricsId,
                    uri,
                    countName,
                    count)
        }
    }

    override fun reportReturnCode(id: Int, uri: String, count: Long, code: String) {
        MetricsReporter.reportReturnCode(id, uri, count, code)
        if (ServiceImpl.secondaryMetricsId > 0) {
            MetricsReporter.reportReturnCode(
                    ServiceImpl.secondaryMetricsId,
                    uri,
                    count,
                    code)
        }
    }

    override fun reportStatisticContentTemporary(
        name: String?,
        contents: Map<String, Int>?,
        longs: Map<String, Long>?,
        strings: Map<String, String>?
    ) {
        // Copies the nullable map into a fresh mutable map; null contents become an empty map.
        val map = mutableMapOf<String, Int>()
        contents?.entries?.forEach {
            map[it.key] = it.value
        }

        MetricsReporter.reportStatistic(name ?: "", map, longs ?: emptyMap(), strings ?: emptyMap())
        if (ServiceImpl.secondaryMetricsId > 0) {
            // This call takes no id, so it repeats exactly the statistic report made on the line
            // above.
            MetricsReporter.reportStatistic(name ?: "", map, longs ?: emptyMap(), strings ?: emptyMap())
        }
    }

    override fun reportCount(id: Int, uri: String, countName: String, count: Long, flag: Int) {
        // The flagged variant goes through reportCountWithType and passes flag unchanged.
        MetricsReporter.reportCountWithType(id, uri, countName, count, flag)
        if (ServiceImpl.secondaryMetricsId > 0) {
            MetricsReporter.reportCountWithType(
                    ServiceImpl.secondaryMetricsId,
                    uri,
                    countName,
                    count,
                    flag)
        }
    }
}
