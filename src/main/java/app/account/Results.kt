/*
 * Wraps every reply in one map with code, success, message and data, and always sends it through
 * Result.success. As a result, Flutter receives failures as ordinary map values rather than as
 * platform errors.
 */
package app.account

import io.flutter.plugin.common.MethodChannel

/**
 * Defaults to code -1 with an empty message, the form used for missing parameters.
 */
internal fun MethodChannel.Result.returnFail(
    respCode: Int = -1,
    message: String = "",
    data: Any? = null
) {
    val param = mapOf("code" to respCode, "success" to false, "message" to message, "data" to data)
    success(param)
}

internal fun MethodChannel.Result.returnSuccess(
    message: String = "",
    data: Any? = null
) {
    val param = mapOf("code" to 0, "success" to true, "message" to message, "data" to data)
    success(param)
}
