/*
 * Formats each kind of report as one line and hands it to Logger.info; nothing is counted,
 * aggregated or sent anywhere else. report and reportWithDetail are aliases: report forwards
 * unchanged to reportCount, and reportWithDetail to reportError.
 */
package app.util.metrics

import app.empty.log.core.Logger

/**
 * The app's metrics: counts, return codes with their time, and statistics. Each report is written
 * to the log under the tag "Metrics".
 */
object MetricsReporter {
    private const val TAG = "Metrics"

    fun reportCount(id: Int, uri: String, countName: String, count: Long) {
        Logger.info(TAG, "count $id $uri $countName=$count")
    }

    fun report(id: Int, uri: String, countName: String, count: Long) = reportCount(id, uri, countName, count)

    fun reportWithDetail(id: Int, uri: String, count: Int, code: String) = reportError(id, uri, count, code)

    fun reportCountWithType(id: Int, uri: String, countName: String, count: Long, type: Int) {
        Logger.info(TAG, "count $id $uri $countName=$count type=$type")
    }

    fun reportError(id: Int, uri: String, count: Int, code: String) {
        // For example, reportError(1, "a/b", 3, "500") logs "error 1 a/b 500 x3".
        Logger.info(TAG, "error $id $uri $code x$count")
    }

    fun reportReturnCode(id: Int, uri: String, time: Long, code: String) {
        Logger.info(TAG, "code $id $uri $code ${time}ms")
    }

    fun reportStatistic(name: String, ints: Map<String, Int>, longs: Map<String, Long>, strings: Map<String, String>) {
        // Each map is printed by its own toString, such as {k=1}.
        Logger.info(TAG, "statistic $name $ints $longs $strings")
    }
}
