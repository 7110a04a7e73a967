package tv.athena.service.api

/**
 * The callback when unbind Service successfully.
 */
interface IUnbindCallback {

    /**
     * Called if unBind Service successfully.
     *
     * @param appId  app info.
     * @param sCode user info.
     *  @param extra App specific extra data in string form.
     */
    open fun onBindSuccess(appId: String, sCode: Int, extra: String)

    /**
     * Called if unbind Service failed.
     *
     * @param failResult failure result which parses error code into error description..
     * @param throwable  possible throwable raised when bind Service. Nullable.
     */
    open fun onBindFail(failResult: tv.athena.service.api.ServiceFailResult, throwable: Exception?)
}
