/*
 * Log profile that sends every line through a new ServiceLogOutput, with an empty log path and
 * logcat output off.
 */
package app.service.log

import com.yy.platform.baseservice.profile.LogProfile

class ServiceLogProfile : LogProfile {
    override fun getLog(): LogProfile.ILog {
        return ServiceLogOutput()
    }

    override fun logPath(): String {
        return ""
    }

    override fun isLogCat(): Boolean {
        return false
    }
}
