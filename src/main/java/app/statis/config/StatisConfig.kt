/*
 * Holds the mutable settings that HiidoServiceImpl.init reads to configure the Hiido statistics
 * SDK. Each value is a public JVM field with a matching getter, so callers set the fields directly
 * and init reads them through the getters.
 */
package app.statis.config

import com.yy.hiidostatis.api.OnStatisListener
import com.yy.hiidostatis.defs.listener.ActAdditionListener

/**
 * Settings used to initialise the Hiido statistics SDK.
 */
class StatisConfig {

    @JvmField
    var appKey: String? = null
    @JvmField
    var appVersion: String? = null
    /**
     * When FP.a(channel) is true, init uses DeviceUtils.getDefaultChannel(context) instead of this
     * value.
     */
    @JvmField
    var channel: String? = null
    @JvmField
    var uid: String? = null
    @JvmField
    var statisListener: OnStatisListener? = null
    @JvmField
    var actListener: ActAdditionListener? = null
    /**
     * When non-empty, init sets the SDK config's a to 0 and c to this prefix; null or empty leaves
     * both unchanged.
     */
    @JvmField
    var eventPrefix: String? = null
    /**
     * Copied into the SDK config's d flag during init; it defaults to true.
     */
    @JvmField
    var enabled = true

    fun getActListener(): ActAdditionListener? {
        return actListener
    }

    fun getAppVersion(): String? {
        return appVersion
    }

    fun getAppKey(): String? {
        return appKey
    }

    fun getChannel():String? {
        return channel
    }

    fun getStatisListener():OnStatisListener? {
        return statisListener
    }

    fun getEventPrefix():String? {
        return eventPrefix
    }

    fun getUid():String? {
        return uid
    }

    fun isEnabled():Boolean {
        return enabled
    }
}
