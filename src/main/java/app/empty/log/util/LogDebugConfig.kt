/*
 * Holds the fixed minimum priority, DEBUG, read by LogLevel.DEFAULT.
 */
package app.empty.log.util

import android.util.Log

/**
 * The lowest level that the file log keeps.
 */
object LogDebugConfig {
    val logLevel: Int = Log.DEBUG
}
