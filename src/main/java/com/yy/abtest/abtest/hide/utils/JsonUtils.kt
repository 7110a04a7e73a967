/*
 * Parses the server's experiment-config JSON into a map that the caller owns, keyed by experiment
 * key. Both methods expect an object holding code, message and a data object. parseExptConfig
 * keeps each data entry as a string value. parseExptLayerConfig expects each entry to be an object
 * with a testId string and a val object. Parse errors are logged and swallowed, so callers never
 * see an exception.
 */
package com.yy.abtest.abtest.hide.utils

import com.yy.abtest.abtest.hide.config.ExptConfig

import org.json.JSONException
import org.json.JSONObject

/**
 * json的解析
 */
object JsonUtils {
    /**
     * 解析配置文件
     */
    fun parseExptConfig(jsonConfig: String, map: MutableMap<String, ExptConfig>) {
        val returnJson: JSONObject
        try {
            returnJson = JSONObject(jsonConfig)
            val code = returnJson.getInt("code")
            val message = returnJson.getString("message")
            YYSDKLog.info("Experiment config, code: $code, message:$message")
            val dataJson = returnJson.getJSONObject("data")
            val iter = dataJson.keys()
            while (iter.hasNext()) {
                val key = iter.next().toString()
                val value = dataJson.getString(key)
                // An entry with the same key is overwritten, and keys absent from data stay in the
                // map untouched.
                map[key] = ExptConfig(key, value)
                YYSDKLog.info("Experiment config, key: $key, value:$value")
            }
        } catch (e: JSONException) {
            // Entries added before the failing key stay in the map, so one bad entry gives a
            // partial result rather than none.
            YYSDKLog.info("parse config exception!!! $e")
        }
    }

    /**
     * 解析分层实验配置，每个实验包含testId和val
     */
    fun parseExptLayerConfig(jsonConfig: String, map: MutableMap<String, ExptConfig>) {
        val returnJson: JSONObject
        try {
            returnJson = JSONObject(jsonConfig)
            val code = returnJson.getInt("code")
            val message = returnJson.getString("message")
            YYSDKLog.info("parseExptLayerConfig config, code: $code, message:$message")
            val dataJson = returnJson.getJSONObject("data")
            val iter = dataJson.keys()
            while (iter.hasNext()) {
                val key = iter.next().toString()
                val value = dataJson.getJSONObject(key)
                val testId = value.getString("testId")
                val json = value.getJSONObject("val")
                map[key] = ExptConfig(key, testId, json)
                YYSDKLog.info("LayerExperiment config, key: $key, value:$json")
            }
        } catch (e: JSONException) {
            YYSDKLog.info("parse config exception!!! $e")
        }
    }
}
