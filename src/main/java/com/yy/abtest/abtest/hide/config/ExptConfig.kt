package com.yy.abtest.abtest.hide.config

import org.json.JSONObject

/**
 * key holds the layer and value the test id; groudValue defaults to empty.
 */
class ExptConfig {
    val key: String
    val value: String
    val groudValue: JSONObject

    constructor(layer: String, testId: String) {
        this.key = layer
        this.value = testId
        groudValue = JSONObject()
    }

    constructor(layer: String, testId: String, groudValue: JSONObject) {
        this.key = layer
        this.value = testId
        this.groudValue = groudValue
    }
}
