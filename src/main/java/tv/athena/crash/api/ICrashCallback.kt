/*
 * Every string is nullable, so an implementation must cope with a missing reason, stack or file
 * path. Only the first hook lacks the crash file path.
 */
package tv.athena.crash.api

/**
 * Told of a crash: before the report is made, when it is made, and after it is sent.
 */
interface ICrashCallback {
    fun preCrashCallback(isJavaCrash: Boolean, crashReason: String?, stackTrace: String?, threadStacks: String?)

    fun crashCallback(crashFileRawPath: String?, javaCrash: Boolean, crashReason: String?, stackTrace: String?, threadStacks: String?)

    fun afterCrashCallback(crashFileRawPath: String?, javaCrash: Boolean, crashReason: String?, stackTrace: String?, threadStacks: String?)
}
