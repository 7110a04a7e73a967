/*
 * Callback through which an IHttpClient reports either a response or a failure message.
 */
package com.yy.abtest.abtest.api.http

/**
 * api
 */
interface IHttpCallback {
    /**
     * ConfigManagerBase records code -1 and reports status 3 to the client.
     */
    fun onFail(errorMessage : String)
    fun onResponse(response : IResponse)
}
