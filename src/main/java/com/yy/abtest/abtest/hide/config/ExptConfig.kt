package com.yy.abtest.abtest.hide.config

import org.json.JSONObject

/**
 * key holds the layer and value the test id; groupValue defaults to empty.
 */
class ExptConfig {
    val key: String
    val value: String
    val groupValue: JSONObject

    constructor(layer: String, testId: String) {
        this.key = layer
        this.value = testId
        groupValue = JSONObject()
    }

    constructor(layer: String, testId: String, groupValue: JSONObject) {
        this.key = layer
        this.value = testId
        this.groupValue = groupValue
    }
}
