/*
 * Keeps one table's experiment configs in memory and fills them either from a local database table
 * or from an http response. init queues a background db load that fills mExptConfigBase only while
 * it is still null, and subclasses build a URL and call get, whose callback hands a non-empty body
 * to onGetConfigRes. Outcomes are reported to the client through setHttpConfigEnd with a status
 * number: 0 when configs are ready, 3 on network failure, 4 on an empty body and 5 when no http
 * client exists. getExperiment reads the map under the same lock that the loaders use to write it.
 */
package com.yy.abtest.abtest.hide.configmanager

import android.os.SystemClock
import com.yy.abtest.abtest.api.http.IHttpCallback
import com.yy.abtest.abtest.api.http.IHttpClient
import com.yy.abtest.abtest.api.http.IRequest
import com.yy.abtest.abtest.api.http.IResponse
import com.yy.abtest.abtest.hide.config.ExptConfig
import com.yy.abtest.abtest.hide.core.ABTestClient
import com.yy.abtest.abtest.hide.http.HttpClient
import com.yy.abtest.abtest.hide.utils.ProtoThreadPool
import com.yy.abtest.abtest.hide.utils.SQLiteABTestDao
import com.yy.abtest.abtest.hide.utils.YYSDKLog
import com.yy.hiidostatis.api.d
import com.yy.hiidostatis.defs.c
import java.net.URLEncoder

/**
 * config manager
 */
abstract class ConfigManagerBase(val client: ABTestClient, val tableName: String) {

    /**
     * Stays null until the db load or an http result sets it, and while it is null getExperiment
     * returns null for every key; reads and writes lock on this instance.
     */
    protected var mExptConfigBase: Map<String, ExptConfig>? = null
    /**
     * Keeps repeated init calls from queueing the db load more than once; it is set right after
     * queueing, before the load finishes.
     */
    private var mHasInit: Boolean = false
    /**
     * Created in the init block for tableName, which is what the later !! uses rely on.
     */
    protected var configDao: SQLiteABTestDao? = null

    init {
        configDao = SQLiteABTestDao(client, tableName)
    }

    /**
     * ExptLayerConfigManager builds its URL here and passes it to get.
     */
    protected abstract fun getExperimentConfig()

    /**
     * Called only from get's response callback and only with a non-empty body.
     */
    protected abstract fun onGetConfigRes(data: kotlin.String)

    /**
     * Returns the config for a layer key, or null when no map is loaded or the key is absent; on a
     * miss it logs every stored entry with its values.
     */
    fun getExperiment(key: String): ExptConfig? {
        synchronized(this) {
            if (mExptConfigBase != null) {
                val exptConfig = mExptConfigBase!![key]

                if (null == exptConfig) {
                    YYSDKLog.warn("$TAG config has no key " + key)
                    for ((key1, value) in mExptConfigBase!!) {
                        val testValue = value.value
                        val groupValue = value.groupValue
                        YYSDKLog.info("$key1 testValue:$testValue groudValue:" + groupValue.toString())
                    }

                }
                return exptConfig
            }
        }
        return null
    }

    fun init() {
        YYSDKLog.info("ConfigManagerBase, init " + tableName)
        if (!mHasInit) {
            // try to load config from db first
            ProtoThreadPool.instance.addTask(object : Runnable {
                override fun run() {
                    // currentThreadTimeMillis counts this thread's running time, not wall time, so
                    // the logged cost leaves out time spent blocked.
                    val ms1 = SystemClock.currentThreadTimeMillis()

                    val configs = configDao!!.allExptConfig
                    val cost = SystemClock.currentThreadTimeMillis() - ms1
                    YYSDKLog.info("ConfigManagerBase $tableName, getAllExptConfig cost=" + cost)
                    // Stored configs are taken only if nothing is set yet, so an http result that
                    // arrived first is not overwritten by older db data. The check and the set
                    // hold the same lock as the http result and getExperiment.
                    synchronized(this@ConfigManagerBase) {
                        if (null == mExptConfigBase) {
                            mExptConfigBase = configs
                            // Status 0 marks the table ready from stored data even if no http
                            // result has arrived yet.
                            notifyABTestClient(tableName)
                            YYSDKLog.info("ConfigManagerBase, init configs size=" + configs.size)
                            for ((key, value) in configs) {
                                val testValue = value.value
                                val groupValue = value.groupValue
                                YYSDKLog.info("$key groudValue:$testValue groudValue:" + groupValue.toString())
                            }
                        }
                    }
                    YYSDKLog.info("init $tableName")
                }
            })

            mHasInit = true
        }
    }

    protected fun getUrlWithQueryString(url: kotlin.String?, params: Map<String, String>?): kotlin.String? {
        var url = url
        if (url != null && params != null) {
            for (name in params.keys) {
                // The ? check runs on every pass, so a URL that already has a query string gets &
                // from the first param onward.
                url = if (url!!.indexOf("?") != -1) "$url&" else "$url?"
                url = "$url$name=" + URLEncoder.encode(params[name])
            }
        }
        return url
    }

    /**
     * Logs the entries and writes the whole map to the table on the pool thread, so the caller
     * does not wait for the write.
     */
    protected fun saveConfigToDB(exptMap: Map<String, ExptConfig>) {
        ProtoThreadPool.instance.addTask(object : Runnable {
            override fun run() {
                YYSDKLog.info("saveConfigToDB $tableName")
                val ms1 = SystemClock.currentThreadTimeMillis()
                for ((key, value) in exptMap) {
                    val testValue = value.value
                    val groupValue = value.groupValue
                    YYSDKLog.info("$key groudValue:$testValue groudValue:" + groupValue.toString())
                }
                configDao!!.saveExptConfig(exptMap)
                val cost = SystemClock.currentThreadTimeMillis() - ms1
                YYSDKLog.info("ConfigManagerBase $tableName, saveConfigToDB cost=" + cost)
            }
        })
    }

    fun get(url: kotlin.String) {
        // Prefers the client's custom httpClient and falls back to HttpClient.ins.
        var httpClient: IHttpClient? = client.httpClient
        if (httpClient == null) {
            httpClient = HttpClient.ins
        }
        if (httpClient == null) {
            YYSDKLog.error(TAG + " get httpClient is null " + tableName)
            // Without a transport, status 5 is reported and no request is made.
            client.setHttpConfigEnd(tableName, 5)
            return
        }
        val httpStaticsJson = d()
        httpStaticsJson.a("appid", client.queryParam[ABTestClient.Key_appid] as String?)
        httpStaticsJson.a("uid", client.queryParam[ABTestClient.Key_userId] as String?)
        httpStaticsJson.a("ver", client.queryParam[ABTestClient.Key_appVersion] as String?)
        httpStaticsJson.a("sdkver", client.queryParam[ABTestClient.Key_sdkVersion] as String?)
        httpStaticsJson.a("sys", client.queryParam[ABTestClient.Key_platform] as String?)
        httpStaticsJson.a("reserve1", client.queryParam[ABTestClient.Key_areaCode] as String?)
        httpStaticsJson.a("url", url)
        // Wall-clock start, so the httpcost recorded later includes network waiting.
        val startTime = System.currentTimeMillis()
        // Copied to a local because inside the anonymous IRequest the name url would refer to the
        // overriding property itself.
        val requestUrl = url
        httpClient.get(object : IRequest {
            override val url: String
                get() = requestUrl
        }, object : IHttpCallback {
            override fun onResponse(response: IResponse) {
                httpStaticsJson.a("code", response.code)
                httpStaticsJson.a("httpcost", System.currentTimeMillis() - startTime)
                // An empty body is reported with status 4; nothing is parsed, and the cached map
                // and the db keep their previous contents.
                if (response.body == "") {
                    YYSDKLog.error("$TAG onResponse fail")
                    client.setHttpConfigEnd(tableName, 4)
                } else {
                    YYSDKLog.info("$TAG onResponse: " + response.body)
                    // The subclass parses the body and reports ready status 0 itself.
                    onGetConfigRes(response.body)
                }
                val sStatisAPI: c? = client.sStatisAPI
                if (sStatisAPI != null) {
                    sStatisAPI.b("abtestnet", httpStaticsJson.a(), true, false)
                }
            }

            // A network failure reports status 3 and leaves the current map and the db untouched.
            override fun onFail(errorMessage: String) {
                httpStaticsJson.a("code", -1)
                httpStaticsJson.a("message", errorMessage)
                httpStaticsJson.a("httpcost", System.currentTimeMillis() - startTime)
                YYSDKLog.error("$TAG" + "onFailure: " + errorMessage)
                client.setHttpConfigEnd(tableName, 3)
                val sStatisAPI: c? = client.sStatisAPI
                if (sStatisAPI != null) {
                    sStatisAPI.b("abtestnet", httpStaticsJson.a(), true, false)
                }
            }
        })
    }

    // db & http get ready
    fun notifyABTestClient(tableName: String) {
        // Both the db path and the http path use this status 0.
        client.setHttpConfigEnd(tableName, 0)
    }

    companion object {
        private var TAG = "ConfigManagerBase"
    }

}
