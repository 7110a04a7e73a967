/*
 * Declares the file-log service and its settings builder. Each config() setter returns the
 * builder, so calls chain, and nothing takes effect until apply() is called.
 */
package tv.athena.klog.api

import java.io.File

/**
 * The app's file log.
 */
interface ILogService {
    /**
     * A builder for the log settings; they take effect on apply().
     */
    fun config(): ILogConfig?

    /**
     * The directory that holds the log files.
     */
    fun catalog(): String

    /**
     * Lists the log files themselves, where catalog() gives only their directory; the answer may
     * be null.
     */
    fun fileLogList(): Array<File>?

    /**
     * Writes the buffered lines to the current file, in the background.
     */
    fun flush()

    /**
     * Writes the buffered lines, waiting at most [timeoutMillis].
     */
    fun flushBlocking(timeoutMillis: Long)
}

interface ILogConfig {
    fun logCacheMaxSiz(bytes: Long): ILogConfig

    fun singleLogMaxSize(bytes: Int): ILogConfig

    fun logLevel(level: Int): ILogConfig

    fun processTag(tag: String?): ILogConfig

    fun logcat(visible: Boolean): ILogConfig

    fun logPath(path: String?): ILogConfig

    fun apply()
}
