/*
 * Callback for a config fetch, given either the JSON result or an error code.
 */
package com.yy.abtest.abtest.api

import org.json.JSONObject

/**
 * api
 */
interface IGetConfigCallback {
    /**
     * Receives the JSON result, which may be null, together with an int error code.
     */
    fun onCallback(json : JSONObject?, error : Int)
}
