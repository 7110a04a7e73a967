/*
 * Maps log levels onto android.util.Log priorities; DEFAULT takes LogDebugConfig's fixed priority.
 */
package app.empty.logging.core

import app.empty.log.util.LogDebugConfig

/**
 * The file log's levels, as android.util.Log priorities.
 */
enum class LogLevel(private val priority: Int) {
    DEFAULT(LogDebugConfig.logLevel);

    fun level(): Int = priority
}
