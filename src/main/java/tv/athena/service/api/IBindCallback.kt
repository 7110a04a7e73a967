package tv.athena.service.api

import app.core.service.model.BindResponse

/**
 * The callback when bind Service successfully.
 */
interface IBindCallback {

    /**
     * Called if bind Service successfully.
     *
     * @param response  binding result.
     */
    open fun onBindSuccess(response: BindResponse)

    /**
     * Called if bind Service failed.
     *
     * @param failResult failure result which parses error code into error description..
     * @param throwable  possible throwable raised when bind Service. Nullable.
     */
    open fun onBindFail(failResult: tv.athena.service.api.ServiceFailResult, throwable: kotlin.Exception?)


    /**
     * 被挤下线回调
     */
    open fun onKickOut(uid: Long, code: Int, reason: String)
}
