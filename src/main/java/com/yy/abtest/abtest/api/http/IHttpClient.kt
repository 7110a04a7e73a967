/*
 * Pluggable HTTP transport that ConfigManagerBase uses to send its GET requests.
 */
package com.yy.abtest.abtest.api.http

/**
 * api
 */
interface IHttpClient {
    /**
     * ConfigManagerBase expects exactly one of the callback's two methods to run for each request.
     */
    fun get(request : IRequest, callback : IHttpCallback)
}
