/*
 * Start times live in a concurrent map keyed by the caller's key, so begin and finish may run on
 * different threads.
 */
package app.util.stats

import android.os.SystemClock
import app.util.metrics.MetricsReporter
import java.util.concurrent.ConcurrentHashMap

/**
 * Times a call: begin starts the clock under a key, finish reports the uri's return code and the
 * time taken to MetricsReporter. A key that was never begun, or is already finished, reports nothing.
 */
object StatsReporter {
    private class Started(val uri: String, val time: Long)

    private val started = ConcurrentHashMap<String, Started>()

    fun begin(id: Int, uri: String, key: String) {
        /**
         * Calling begin again under the same key replaces the start. elapsedRealtime does not move
         * when the wall clock is changed.
         */
        started[key] = Started(uri, SystemClock.elapsedRealtime())
    }

    fun finish(id: Int, key: String, code: String) {
        // remove is atomic, so two finishes for one key report only once. A call begun at 1000 ms
        // and finished at 1250 ms reports 250.
        val begun = started.remove(key) ?: return
        MetricsReporter.reportReturnCode(id, begun.uri, SystemClock.elapsedRealtime() - begun.time, code)
    }
}
