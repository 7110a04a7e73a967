/*
 * Sends every log line to the klog file log through LogService and echoes it to logcat when either
 * Config.logcatVisible or LogService.logcat is set. The many overloads all end in log, differing
 * only in priority, in whether a Throwable's stack trace is appended, and in whether the text is
 * formatted or comes from a lambda. The formatting and lambda overloads build the text before
 * anything checks the level, so that work is done even for lines a level filter would drop.
 */
package app.empty.log.core

import android.util.Log
import tv.athena.klog.LogService

/**
 * The app's logger: each line goes to the file log (tv.athena.klog) and, while logcat is visible,
 * to logcat.
 */
object Logger {
    class Config {
        /**
         * Volatile, so a change made on one thread is seen by logging on others; it can be set
         * only through logcatVisible(Boolean).
         */
        @Volatile var logcatVisible = false
            private set

        /**
         * Returns the same Config, so calls can be chained.
         */
        fun logcatVisible(visible: Boolean): Config = apply { logcatVisible = visible }
    }

    val config = Config()

    private fun log(priority: Int, tag: String, message: String, t: Throwable? = null) {
        // The stack trace goes after a newline, so the file log and logcat get one entry with
        // both.
        val text = if (t == null) message else message + '\n' + Log.getStackTraceString(t)
        LogService.log(priority, tag, text)
        if (config.logcatVisible || LogService.logcat) {
            Log.println(priority, tag, text)
        }
    }

    /**
     * With no args the text is returned unformatted, so a literal "%" stays safe. A format error
     * falls back to the format followed by the arguments: "a %d" with "x" gives "a %d [x]".
     */
    private fun format(format: String, args: Array<out Any?>): String =
        if (args.isEmpty()) format else try { String.format(format, *args) } catch (e: Exception) { "$format ${args.toList()}" }

    @JvmStatic fun verbose(tag: String, message: String) = log(Log.VERBOSE, tag, message)

    @JvmStatic fun debug(tag: String, message: String) = log(Log.DEBUG, tag, message)

    @JvmStatic fun info(tag: String, message: String) = log(Log.INFO, tag, message)

    @JvmStatic fun info(tag: String, format: String, vararg args: Any?) = log(Log.INFO, tag, format(format, args))

    @JvmStatic fun warn(tag: String, message: String) = log(Log.WARN, tag, message)

    @JvmStatic fun warn(tag: String, message: String, t: Throwable?) = log(Log.WARN, tag, message, t)

    @JvmStatic fun error(tag: String, message: String) = log(Log.ERROR, tag, message)

    @JvmStatic fun error(tag: String, message: String, t: Throwable?) = log(Log.ERROR, tag, message, t)

    @JvmStatic fun error(tag: String, format: String, t: Throwable?, vararg args: Any?) = log(Log.ERROR, tag, format(format, args), t)

    @JvmStatic fun errorWithCause(tag: String, message: String, t: Throwable?) = log(Log.ERROR, tag, message, t)

    @JvmStatic fun verboseFormat(tag: String, format: String, vararg args: Any?) = log(Log.VERBOSE, tag, format(format, args))

    @JvmStatic fun debugFormat(tag: String, format: String, vararg args: Any?) = log(Log.DEBUG, tag, format(format, args))

    @JvmStatic fun infoFormat(tag: String, format: String, vararg args: Any?) = log(Log.INFO, tag, format(format, args))

    @JvmStatic fun warnFormat(tag: String, format: String, vararg args: Any?) = log(Log.WARN, tag, format(format, args))

    /**
     * The lambda is always invoked, and a null result logs as "null".
     */
    @JvmStatic fun v(tag: String, message: () -> Any?) = log(Log.VERBOSE, tag, message().toString())

    @JvmStatic fun d(tag: String, message: () -> Any?) = log(Log.DEBUG, tag, message().toString())

    @JvmStatic fun i(tag: String, message: () -> Any?) = log(Log.INFO, tag, message().toString())

    @JvmStatic fun w(tag: String, message: () -> Any?) = log(Log.WARN, tag, message().toString())

    @JvmStatic fun e(tag: String, message: () -> Any?, t: Throwable?) = log(Log.ERROR, tag, message().toString(), t)

    @JvmStatic fun v(tag: String, format: String, vararg args: Any?) = log(Log.VERBOSE, tag, format(format, args))

    @JvmStatic fun d(tag: String, format: String, vararg args: Any?) = log(Log.DEBUG, tag, format(format, args))

    @JvmStatic fun i(tag: String, format: String, vararg args: Any?) = log(Log.INFO, tag, format(format, args))

    @JvmStatic fun w(tag: String, format: String, vararg args: Any?) = log(Log.WARN, tag, format(format, args))

    @JvmStatic fun e(tag: String, format: String, t: Throwable?, vararg args: Any?) = log(Log.ERROR, tag, format(format, args), t)
}
