/*
 * Lets code written against IHiidoApi, such as MetricsReporter after init, report through a
 * HiidoServiceImpl by delegating each call to the matching method of impl. Only
 * reportStatisticContent does work of its own: it merges three typed maps into one StatisContent
 * before delegating.
 */
package app.statis.hiido.api

import com.yy.hiidostatis.api.StatisContent

import app.statis.hiido.HiidoServiceImpl

import tv.athena.util.hiido.IHiidoApi

/**
 * Exposes [HiidoServiceImpl] through [IHiidoApi].
 */
class HiidoApiAdapter(@JvmField val impl: HiidoServiceImpl) :IHiidoApi{

    override fun reportMatrixCount(sCode: Int, uri: String, countName: String, count: Long, extraCode: Int) {
        impl.reportMatrixCount(sCode, uri, countName, count, extraCode)
    }

    override fun reportReturnCode(sCode: Int, uri: String, timeConsumption: Long, retCode: String) {
        impl.reportReturnCode(sCode, uri, timeConsumption, retCode)
    }

    /**
     * Ints are written through f, longs through g and strings through h, in that order. Empty maps
     * add nothing, so a call with all maps empty still sends an empty StatisContent for act.
     */
    override fun reportStatisticContent(act: String, intFields: Map<String, Int>, longFields: Map<String, Long>, stringFields: Map<String, String>) {
        val content = StatisContent()
        intFields.entries.forEach {
            content.f(it.key, it.value)
        }
        longFields.entries.forEach {
            content.g(it.key, it.value)
        }
        stringFields.entries.forEach {
            content.h(it.key, it.value)
        }
        impl.reportStatisticContent(act, content)
    }

    override fun reportTimesEvent(value: Long, eventId: String) {
        impl.reportTimesEvent(value, eventId)
    }

    override fun reportMatrixCount(sCode: Int, uri: String, countName: String, count: Long) {
        impl.reportMatrixCount(sCode, uri, countName, count)
    }

    override fun reportTimesEvent(value: Long, eventId: String, label: String) {
        impl.reportTimesEvent(value, eventId, label)
    }

    /**
     * The map is filtered and converted in HiidoServiceImpl, where values other than strings and
     * numbers are dropped.
     */
    override fun reportTimesEvent(value: Long, eventId: String, label: String, properties: Map<String, Any?>) {
        impl.reportTimesEvent(value, eventId, label, properties)
    }

}
