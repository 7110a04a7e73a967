/*
 * Implements the Hiido statistics service by forwarding events, counters and return codes to the
 * HiidoSDK singleton and logging most calls through Logger. init builds an SDK config from a
 * StatisConfig, passes it the options and listeners, and then registers a HiidoApiAdapter that
 * wraps this instance with MetricsReporter, so metrics reported there come back through these
 * methods. Map-based events are turned into a Property and sent through sendStatistic. Every SDK
 * call except getHiidoSdk sits in a try/catch that logs the Throwable, so failures do not reach
 * callers, and the id getters fall back to an empty string.
 */
package app.statis.hiido

import android.content.Context
import android.text.TextUtils

import b.q.h.a.g_2

import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.api.StatisContent
import com.yy.hiidostatis.defs.obj.Property

import app.annotation.AutoRegister
import app.logging.core.Logger
import app.statis.config.StatisConfig
import app.statis.hiido.api.HiidoApiAdapter
import app.util.AppContext
import app.util.DeviceUtils
import app.util.metrics.MetricsReporter

import tv.athena.hiido.api.IHiidoService
import tv.athena.util.FP

/**
 * [IHiidoService] backed by the Hiido statistics SDK; SDK failures are logged and swallowed.
 */
@AutoRegister
class HiidoServiceImpl : IHiidoService {

    @JvmField
    val tag = "HiidoImpl"

    /**
     * Builds the text logged before each event is sent, for example id "a" and label "b" with no
     * property give "event id: a >> label id: b". A null id or label is printed as "null", and a
     * property appends its connectedPropertys.
     */
    fun formatEventLog(id:String?, label:String?, property:Property?):String {
        return if (property != null) {
            String.format("event id: %s >> label id: %s >> property: %s",id, label, property.connectedPropertys)
        } else {
            String.format("event id: %s >> label id: %s", id, label)
        }
    }

    /**
     * Both formatting and sending run inside the try block, so an exception from either is logged
     * under "_sendStatistic" and dropped.
     */
    fun sendStatistic(uid: Long, eventId: String?, label: String?, property: Property?) {
        try {
            Logger.info(tag, formatEventLog(eventId, label, property))
            HiidoSDK.instance().y(uid, eventId, label, property)
        } catch (e: Throwable) {
            Logger.error(tag, "_sendStatistic", e)
        }
    }

    /**
     * Returns "" when there is no app context or the SDK call throws, so an empty string means the
     * id could not be read.
     */
    override fun getHdid(): String {
        try {
            if (AppContext.getAppContext() != null) {
                return HiidoSDK.instance().d(AppContext.getAppContext())
            }
        } catch (t: Throwable) {
            Logger.error(tag, "getHdid", t)
        }
        return ""
    }

    /**
     * Always returns an empty string; the SDK is not asked.
     */
    override fun getDeviceId(): String {
        return ""
    }

    override fun getHiidoSdk(): HiidoSDK {
        return  HiidoSDK.instance()
    }

    /**
     * Uses the same fallback as getHdid: an empty string when there is no context or the call
     * fails.
     */
    override fun getMac(): String {
        try {
            if (AppContext.getAppContext() != null) {
                return HiidoSDK.instance().g(AppContext.getAppContext())
            }
        } catch (t: Throwable) {
            Logger.error(tag, "HiidoSDK getMac ", t)
        }
        return ""
    }

    override fun init(context: Context, config: StatisConfig) {
        init(context, config, null)
    }

    /**
     * A caller-supplied SDK config is changed in place and used; otherwise a new HiidoSDK.a_2 is
     * created.
     */
    override fun init(context: Context, config: StatisConfig, sdkConfig: HiidoSDK.a_2?) {
        try {
            val hdcfg = run {
                if (sdkConfig != null) {
                    sdkConfig
                } else {
                    HiidoSDK.a_2()
                }
            }
            // Only a non-empty prefix overrides a and c; otherwise they keep the values the config
            // already had.
            if (!TextUtils.isEmpty(config.getEventPrefix()) ) {
                hdcfg.a =0
                hdcfg.c = config.getEventPrefix()
            }
            hdcfg.d = config.isEnabled()
            // A receives the finished config before the options are built and b is called.
            HiidoSDK.instance().A(hdcfg)
            val option = g_2()
            option.e(config.getAppVersion())
            option.f(config.getAppKey() )
            option.g(if (!FP.a(config.getChannel())) config.getChannel() else DeviceUtils.getDefaultChannel(context))
            option.h(config.getUid())
            // b receives the global app context, not the context argument, which is used here only
            // for the default channel lookup.
            HiidoSDK.instance().b(AppContext.getAppContext(), option, config.getStatisListener())
            // An activity listener is registered only when the config has one.
            config.getActListener()?.let {
                HiidoSDK.instance().a(it)
            }
            HiidoSDK.instance().m(AppContext.getAppContext())
            // This shares one try block with the steps above, so if any earlier step throws, this
            // registration is skipped.
            MetricsReporter.reporter.setHiidoApi(HiidoApiAdapter(this))
        } catch (t: Throwable) {
            Logger.error(tag,"init", t)
        }
    }

    override fun reportMatrixCount(sCode: Int, uri: String, countName: String, count: Long) {
        Logger.info(tag, "reportMatrixCount() called with: sCode = [" + sCode + "], uri = [" + uri + "], countName = [" + countName + "], count = [" + count + "]")
        try {
            HiidoSDK.instance().n(sCode, uri, countName, count)
        } catch (t: Throwable) {
            Logger.error(tag,"reportMatrixCount", t)
        }
    }

    /**
     * Unlike the four-argument form, this overload writes no info log before calling the SDK.
     */
    override fun reportMatrixCount(sCode: Int, uri: String, countName: String, count: Long, extraCode: Int) {
        try {
            HiidoSDK.instance().o(sCode, uri, countName, count, extraCode)
        } catch (t: Throwable) {
            Logger.error(tag,"reportMatrixCount", t)
        }

    }

    override fun reportReturnCode(sCode: Int, uri: String, timeConsumption: Long, retCode: String) {
        Logger.info(tag,"reportMatrixReturnCode() called with: sCode = [" + sCode + "], uri = [" + uri + "], timeConsumption = [" + timeConsumption + "], retCode = [" + retCode + "]")
        try {
            HiidoSDK.instance().s(sCode, uri, timeConsumption, retCode)
        } catch (t: Throwable) {
            Logger.error(tag,"reportMatrixReturnCode", t)
        }
    }

    /**
     * Sends a prebuilt StatisContent under act; HiidoApiAdapter builds it from typed field maps.
     */
    override fun reportStatisticContent(act: String, content: StatisContent) {
        try {
            HiidoSDK.instance().v(act, content)
        } catch (t: Throwable) {
            Logger.error(tag,"sendStatisticContent", t)
        }
    }

    override fun reportTimesEvent(value: Long, eventId: String) {
        Logger.info(tag,"eventId = $eventId")
        try {
            // This overload passes a null label.
            HiidoSDK.instance().x(value, eventId, null)
        } catch (t: Throwable) {
            Logger.error(tag,"sendEventStatistic", t)
        }
    }

    override fun reportTimesEvent(value: Long, eventId: String, label: String) {
        Logger.infoFormat(tag,"eventId = %s, label = %s ", eventId, label)
        try {
            HiidoSDK.instance().x(value, eventId, label)
        } catch (t: Throwable) {
            Logger.error(tag,"reportTimesEvent", t)
        }
    }

    override fun reportTimesEvent(value: Long, eventId: String, label: String, properties: Map<String, Any?>) {
        // Only non-empty keys with String or numeric values are kept; numbers are sent as doubles.
        val property = Property()
        // For example, {"n": 3, "s": "x", "": 1, "b": true} keeps n as 3.0 and s as "x". The empty
        // key and the Boolean are dropped.
        for ((key, value1) in properties) {
            if (!TextUtils.isEmpty(key) && value1 != null) {
                if (value1 is String) {
                    property.putString(key, value1)
                } else if (value1 is Double) {
                    property.putDouble(key, value1.toDouble())
                } else if (value1 is Number) {
                    property.putDouble(key, value1.toDouble())
                }
            }
        }
        reportTimesEvent(value, eventId, label, property)
    }

    /**
     * value is passed on as sendStatistic's uid argument, so it reaches the SDK's y call in the
     * first position.
     */
    override fun reportTimesEvent(value: Long, eventId: String, label: String, properties: Property) {
        sendStatistic(value, eventId, label, properties)
    }
}
