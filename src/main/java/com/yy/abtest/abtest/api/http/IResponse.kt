/*
 * HTTP result passed to IHttpCallback.onResponse, giving the status code and body text.
 */
package com.yy.abtest.abtest.api.http

/**
 * api
 */
interface IResponse {
    val code : Int
    /**
     * An empty body is treated as a failure (status 4), whatever the code.
     */
    val body : String
}
