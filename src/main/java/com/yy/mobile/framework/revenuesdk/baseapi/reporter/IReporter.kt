/*
 * Declares the statistics calls the SDK makes on the app: counts, return codes, named events with
 * string properties, and a device id lookup that may return null.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.reporter

import android.content.Context

/**
 * The app's statistics sink for the revenue SDK's reports.
 */
interface IReporter {
    fun getHidoDeviceId(context: Context): String?

    fun reportCount(scode: Int, uri: String?, countName: String?, count: Long)

    fun reportCount(scode: Int, uri: String?, countName: String?, count: Long, times: Int)

    fun reportReturnCode(scode: Int, uri: String?, ret: Long, msg: String?)

    fun reportStatisticContent(act: String, properties: Map<String, String>)
}
