/*
 * Passes platform log lines to Logger under the "Service" tag, with a null line logged as empty.
 */
package app.service.log

import app.empty.log.core.Logger
import com.yy.platform.baseservice.profile.LogProfile

public class ServiceLogOutput : LogProfile.ILog {
    override fun outputLog(msg: String?) {
        Logger.info("Service", msg ?: "")
    }
}
