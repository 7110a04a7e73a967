/*
 * Shared logger and statistics reporter used by YYSearchReportTask; log must be set before any
 * task runs.
 */
package app.search.report

import app.statistic.StatisticReporter
import com.yy.search.report.ILog

object YYSearchReporter {
    lateinit var log: ILog

    var statisticReporter : StatisticReporter? = null
}
