/*
 * Keeps one shared UiLogger whose volatile UILog, once set, is visible to every thread.
 */
package app.empty.util.log

import tv.athena.util.log.UILog

/**
 * Holds the UILog that the UI layer's lines go through.
 */
object UiLogManager {
    val logger = UiLogger()

    class UiLogger {
        @Volatile
        private var uiLog: UILog? = null

        fun setUiLog(log: UILog) {
            uiLog = log
        }
    }
}
