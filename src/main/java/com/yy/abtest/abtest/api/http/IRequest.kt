/*
 * Minimal GET request handed to IHttpClient, holding only the full URL.
 */
package com.yy.abtest.abtest.api.http

/**
 * api
 */
interface IRequest {
    /**
     * Already carries the query string that getUrlWithQueryString appended.
     */
    val url : String
}
