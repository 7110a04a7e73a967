/*
 * Runnable that copies its public event fields into a StatisContent under fixed keys and hands it
 * to YYSearchReporter.statisticReporter as a "yysearchevent" record. Afterwards it logs the event
 * name. Callers set the fields before run; null fields are passed on as null, and a null values
 * list adds no value keys.
 */
package app.search.report

import com.yy.hiidostatis.api.StatisContent
import org.json.JSONObject

class YYSearchReportTask : Runnable {
    var eventName: String? = null
    var type: String? = null
    var token: String? = null
    var dataJson: JSONObject? = null
    var duration = 0
    var cost = 0.0
    var values: List<String>? = null

    override fun run() {
        val statisticContent = StatisContent()
        statisticContent.putString("event", eventName)
        statisticContent.putString("type", type)
        statisticContent.putString("token", token)
        statisticContent.putString("datas", dataJson?.toString())
        statisticContent.putInt("duration", duration)
        statisticContent.putDouble("cost", cost)
        // Each entry has its own key: value1, value2, ...
        values?.forEachIndexed { index, value ->
            statisticContent.putString("value" + (index + 1), value)
        }
        // When statisticReporter is null, nothing is reported, but the log line still runs.
        YYSearchReporter.statisticReporter?.reportStatisticContent("yysearchevent", statisticContent, true, true)
        YYSearchReporter.log?.i("YYSearchReporter report $eventName")
    }
}
