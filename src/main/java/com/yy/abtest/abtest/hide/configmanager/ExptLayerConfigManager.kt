/*
 * Fetches layer experiment configs over http for the ABTEST_LAYER_CONFIG table and keeps them in
 * the base class's map. getExperimentConfig picks one of four URL resources from the client's
 * international and debug flags, appends the client's query params and sends the request through
 * get. onGetConfigRes parses the response into a new map, replaces the cached one, reports ready
 * and then persists it.
 */
package com.yy.abtest.abtest.hide.configmanager

import com.yy.abtest.abtest.hide.config.ExptConfig
import com.yy.abtest.abtest.hide.core.ABTestClient
import com.yy.abtest.abtest.hide.utils.JsonUtils
import com.yy.abtest.abtest.hide.utils.YYSDKLog
import com.yy.abtest.abtest.midware.R

/**
 * layer config manager
 */
class ExptLayerConfigManager : ConfigManagerBase {

    /**
     * Passes the companion's tableName, which is set before the base init block builds the dao.
     */
    constructor(client: ABTestClient) : super(client, tableName) {}

    /**
     * The international flag is checked first and the debug flag second, so the four combinations
     * map to four string resources.
     */
    public override fun getExperimentConfig() {
        YYSDKLog.info("ExptLayerConfigManager, getExperimentConfig")
        var httpUrl: String? = null
        if (client.isUseInternationalEnv) {
            if (client.isDebug) {
                httpUrl = getUrlWithQueryString(
                    client.context!!.getString(R.string.International_Layer_Url_Test),
                    client.queryParam
                )
            } else {
                httpUrl = getUrlWithQueryString(
                    client.context!!.getString(R.string.International_Layer_Url),
                    client.queryParam
                )
            }
        } else {
            if (client.isDebug) {
                httpUrl = getUrlWithQueryString(
                    client.context!!.getString(R.string.EXP_LAYER_DATA_URL_TEST),
                    client.queryParam
                )
            } else {
                httpUrl = getUrlWithQueryString(
                    client.context!!.getString(R.string.EXP_LAYER_DATA_URL),
                    client.queryParam
                )
            }
        }
        // The !! throws if the built URL is null, so get never receives null.
        YYSDKLog.info("ExptLayerConfigManager httpUrl " + httpUrl!!)
        get(httpUrl)
    }

    override fun onGetConfigRes(data: kotlin.String) {
        YYSDKLog.info("ExptLayerConfigManager, onGetConfigRes, data=$data")
        val configs = HashMap<String, ExptConfig>()
        // Fills configs in place; whatever map results, even an empty one, replaces the cached map
        // below.
        JsonUtils.parseExptLayerConfig(data, configs)

        YYSDKLog.info(", onGetConfigRes configs size=" + configs.size)

        // The map is replaced without checking it, unlike the db load, so an http result always
        // overrides stored data.
        synchronized(this) {
            mExptConfigBase = configs
        }
        // db & http get ready
        notifyABTestClient(tableName)
        // The save is queued after notifying, so readers see the new configs before the db write
        // finishes.
        saveConfigToDB(configs)
    }

    companion object {

        private val TAG = "ExptLayerConfigManager"
        /**
         * Shared by every instance and exposed through getTableName.
         */
        private var tableName = "ABTEST_LAYER_CONFIG"

        fun getTableName(): String {
            return tableName
        }
    }
}
