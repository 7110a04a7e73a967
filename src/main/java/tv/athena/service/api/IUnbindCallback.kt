package tv.athena.service.api

/**
 * The callback when unbind Service successfully.
 */
interface IUnbindCallback {

    /**
     * Called if unBind Service successfully.
     *
     * @param context  the reply's context.
     * @param resCode the reply's result code.
     *  @param resMsg the reply's message.
     */
    open fun onBindSuccess(context: String, resCode: Int, resMsg: String)

    /**
     * Called if unbind Service failed.
     *
     * @param failResult failure result which parses error code into error description..
     * @param throwable  possible throwable raised when bind Service. Nullable.
     */
    open fun onBindFail(failResult: tv.athena.service.api.ServiceFailResult, throwable: Exception?)
}
