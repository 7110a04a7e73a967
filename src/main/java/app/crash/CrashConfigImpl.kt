/*
 * Implements crash configuration as a fluent builder. Each setter forwards its value to the
 * crash-report SDK's CrashReport or ReportUtils statics, or in setCrashCallback to
 * CrashCallbackAdapter. It then returns the same singleton, so calls can be chained.
 */
package app.crash

import com.yy.sdk.crashreport.CrashReport
import com.yy.sdk.crashreport.ReportUtils
import tv.athena.crash.api.ICrashCallback
import tv.athena.crash.api.ICrashConfig

object CrashConfigImpl : ICrashConfig {

    override fun addExtInfo(extInfo: Map<String, String>): ICrashConfig {
        CrashReport.addExtInfo(extInfo)
        return this
    }

    override fun setAppId(appId: String): ICrashConfig {
        ReportUtils.setAppId(appId)
        return this
    }

    override fun setCrashCallback(callback: ICrashCallback): ICrashConfig {
        // Replaces any earlier callback, since only one delegate is held.
        CrashCallbackAdapter.delegate = callback
        return this
    }

    override fun setDynamicExtInfo(dynamicExtInfo: Map<String, String>): ICrashConfig {
        // The provider hands back the same map object on each call, so a mutable map changed after
        // this call is read in its changed state.
        CrashReport.setDynamicExtInfoProvider(object : CrashReport.DynamicExtInfoProvider {
            override fun getExtInfo(): Map<String, String> {
                return dynamicExtInfo
            }
        })
        return this
    }

    override fun setExtInfo(extInfo: Map<String, String>): ICrashConfig {
        CrashReport.setExtInfo(extInfo)
        return this
    }

    override fun setGUid(guid: String): ICrashConfig {
        ReportUtils.setGUid(guid)
        return this
    }

    override fun setMainTheadCheckInterval(interval: Long): ICrashConfig {
        CrashReport.setANRCheckInterval(interval)
        return this
    }

    override fun setUserLogList(list: List<String>): ICrashConfig {
        CrashReport.setUserLogList(list)
        return this
    }

    override fun setVersion(version: String): ICrashConfig {
        ReportUtils.setVersion(version)
        return this
    }
}
