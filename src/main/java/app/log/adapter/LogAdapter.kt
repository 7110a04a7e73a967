/*
 * Adapts the crash report SDK's ILog callbacks onto the app's Logger, replacing a null tag with
 * "TAG" and a null message with "msg=null" so Logger is never given null strings.
 */
package app.log.adapter

import com.yy.sdk.crashreport.ILog

import app.empty.log.core.Logger

/**
 * Forwards crash report SDK logging to [Logger]; every variant that carries a throwable is logged as an error.
 */
class LogAdapter : ILog {

    override fun d(tag: String?, msg: String?) {
        Logger.debug(tag ?: "TAG", msg ?: "msg=null")
    }

    override fun e(tag: String?, msg: String?) {
        Logger.error(tag ?: "TAG", msg ?: "msg=null")
    }

    override fun i(tag: String?, msg: String?) {
        Logger.info(tag ?: "TAG", msg ?: "msg=null")
    }

    override fun v(tag: String?, msg: String?) {
        Logger.verbose(tag ?: "TAG", msg ?: "msg=null")
    }

    override fun w(tag: String?, msg: String?) {
        Logger.warn(tag ?: "TAG", msg ?: "msg=null")
    }

    /**
     * With a throwable attached, this debug call and the i, v and three-argument w overloads below
     * go to Logger.error, so their own level is not kept.
     */
    override fun d(tag: String?, msg: String?, e: Throwable?) {
        Logger.error(tag ?: "TAG", msg ?: "msg=null", e)
    }

    override fun e(tag: String?, msg: String?, e: Throwable?) {
        Logger.error(tag ?: "TAG", msg ?: "msg=null", e)
    }

    override fun i(tag: String?, msg: String?, e: Throwable?) {
        Logger.error(tag ?: "TAG", msg ?: "msg=null", e)
    }

    override fun v(tag: String?, msg: String?, e: Throwable?) {
        Logger.error(tag ?: "TAG", msg ?: "msg=null", e)
    }

    override fun w(tag: String?, msg: String?, e: Throwable?) {
        Logger.error(tag ?: "TAG", msg ?: "msg=null", e)
    }

    /**
     * This overload has no message, so it turns the throwable into text: its full stack trace
     * becomes the warning message, and a null throwable logs "msg=null".
     */
    override fun w(tag: String?, e: Throwable?) {
        Logger.warn(tag ?: "TAG", e?.stackTraceToString() ?: "msg=null")
    }
}
