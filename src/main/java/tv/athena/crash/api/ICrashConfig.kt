/*
 * A fluent settings interface whose calls chain, for example
 * config().setAppId(id).setVersion(v).setGUid(g). setMainTheadCheckInterval takes a Long whose
 * unit this interface does not fix.
 */
package tv.athena.crash.api

/**
 * The crash reports' settings; each setter returns this config.
 */
interface ICrashConfig {
    fun addExtInfo(extInfo: Map<String, String>): ICrashConfig

    fun setAppId(appId: String): ICrashConfig

    fun setCrashCallback(callback: ICrashCallback): ICrashConfig

    /**
     * Ext info read again each time a report is made.
     */
    fun setDynamicExtInfo(dynamicExtInfo: Map<String, String>): ICrashConfig

    fun setExtInfo(extInfo: Map<String, String>): ICrashConfig

    fun setGUid(guid: String): ICrashConfig

    fun setMainTheadCheckInterval(interval: Long): ICrashConfig

    fun setUserLogList(list: List<String>): ICrashConfig

    fun setVersion(version: String): ICrashConfig
}
