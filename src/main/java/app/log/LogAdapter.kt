/*
 * Sends ILog info lines to Logger.info, defaulting null tag and message.
 */
package app.log

import app.empty.log.core.Logger
import com.yy.platform.loginlite.ILog

class LogAdapter : ILog {

    override fun i(tag: String?, msg: String?) {
        Logger.info(tag ?: "UdbLog", msg ?:"UdbLog msg empty." )
    }

}
