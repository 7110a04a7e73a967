/*
 * Serves A/B experiment configurations and reports experiment exposure and events through the
 * Hiido statistics SDK. init gathers app and device parameters into mQueryParam, then starts the
 * layer config manager and its first fetch. getConfig answers from local debug overrides first,
 * then from the manager's loaded experiments. Async callers whose key is not loaded yet are parked
 * in mLayerActivateKey, optionally with a timeout runnable on the main-thread handler. When
 * setHttpConfigEnd reports a fetch result, the handler answers every parked callback and cancels
 * the pending timeouts. init must run before the async getConfig or reportHiido do anything, and
 * before getHttpClient is called without a client set.
 */
package com.yy.abtest.abtest.hide.core

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.yy.abtest.abtest.api.IABTest
import com.yy.abtest.abtest.api.IABTestConfig
import com.yy.abtest.abtest.api.IGetConfigCallback
import com.yy.abtest.abtest.api.http.IHttpClient
import com.yy.abtest.abtest.hide.config.ExptConfig
import com.yy.abtest.abtest.hide.configmanager.ExptLayerConfigManager
import com.yy.abtest.abtest.hide.http.HttpClient
import com.yy.abtest.abtest.hide.http.dns.GslbDns
import com.yy.abtest.abtest.hide.utils.YYSDKLog
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.api.d
import com.yy.hiidostatis.api.e
import com.yy.hiidostatis.defs.c
import org.json.JSONObject
import tv.athena.annotation.ServiceRegister
import tv.athena.util.q
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

@ServiceRegister(serviceInterface = IABTest::class)
class ABTestClient : IABTest {

    /**
     * Changed only through setUseDebugEnv.
     */
    var isDebug = false
        private set
    var isUseInternationalEnv = false

    /**
     * Assigned only in init; getHttpClient reads it when no client has been set, so calling that
     * before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    var sStatisAPI: c? = null

    /**
     * When set through setHttpClient, getHttpClient returns this client instead of setting up
     * GslbDns and using HttpClient.ins.
     */
    private var mClient: IHttpClient? = null

    private var mDeviceId = ""
    private var mUid = 0L
    private var mConfig: IABTestConfig? = null

    //本地调试配置，优先于服务端配置
    private val mExptConfig = ConcurrentHashMap<String, ExptConfig>()

    /**
     * Becomes true once the layer table has loaded successfully, and nothing here resets it; after
     * that an async getConfig miss is answered with code 2 instead of being parked.
     */
    @Volatile
    private var mLayerInit = false

    @Volatile
    private var mbInit = false

    /**
     * Carries the result code, table name and owning client from setHttpConfigEnd to InnerHandler
     * through Message.obj.
     */
    inner class InnerObj(var resCode: Int,
                         var tableName: String,
                         var client: ABTestClient)

    inner class InnerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.obj is InnerObj) {
                val obj = msg.obj as InnerObj

                // With resCode 0 each waiter gets the loaded group value, or null if the key is
                // still absent. With any other code (a failed fetch) each gets null and that code.
                obj.client.mLayerActivateKey.entries.forEach { it ->
                    val key = it.key
                    it.value.forEach {
                        if (obj.resCode == 0) {
                            val manager = obj.client.mLayerConfigManager
                            val experiment = if (manager != null) manager.getExperiment(key) else null
                            if (experiment != null) {
                                it.onCallback(experiment.groupValue, obj.resCode)
                            } else {
                                it.onCallback(null, obj.resCode)
                            }
                        } else {
                            it.onCallback(null, obj.resCode)
                        }
                    }
                }
                // Cleared after the flush so a later result message cannot call the same waiters a
                // second time.
                obj.client.mLayerActivateKey.clear()

                // Every pending timeout is cancelled because all waiters were just answered;
                // otherwise they would also receive code 1 later.
                mTimeoutRunnableQueue.forEach {
                    mInnerHandler.removeCallbacks(it)
                }
                mTimeoutRunnableQueue.clear()
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Bound to the main looper, so flushed callbacks and timeout callbacks both run on the main
     * thread.
     */
    private val mInnerHandler: InnerHandler = InnerHandler(Looper.getMainLooper())
    private var mLayerConfigManager: ExptLayerConfigManager? = null
    private val mTimeoutRunnableQueue = ConcurrentLinkedQueue<Runnable>()
    /**
     * Maps an experiment key to the callbacks still waiting for it; it is filled by async
     * getConfig misses and emptied by InnerHandler.
     */
    private val mLayerActivateKey = ConcurrentHashMap<String, ArrayList<IGetConfigCallback>>()
    /**
     * The request parameters, overwritten by key through the setters; queryParam returns this same
     * map typed as read-only, not a copy.
     */
    private val mQueryParam = HashMap<String, String>()

    val queryParam: Map<String, String>
        get() = mQueryParam

    /**
     * Gives manufacturer and model joined by a space, for example "Google Pixel 7", or "unknown"
     * if reading Build fails.
     */
    private fun getPhoneModelInfo(): String {
        var phoneModel = "unknown"
        try {
            phoneModel = String.format("%s %s", Build.MANUFACTURER, Build.MODEL)
        } catch (e: Exception) {
            YYSDKLog.info("ABTestClient, getPhoneModelInfo error: ${e.message}")
        }
        return phoneModel
    }

    private fun getOsVersion(): String {
        var osVersion = "unknown"
        try {
            osVersion = Build.VERSION.RELEASE
        } catch (e: Exception) {
            YYSDKLog.info("ABTestClient, getOsVersion error: ${e.message}")
        }

        return osVersion
    }

    /**
     * With no client set, GslbDns.initHttpDns runs again on every call before the shared
     * HttpClient.ins is returned.
     */
    fun getHttpClient(): IHttpClient? {
        if (mClient != null) {
            return mClient
        }

        GslbDns.inst().initHttpDns(this.context)

        return HttpClient.ins
    }

    fun setHttpClient(httpClient: IHttpClient?) {
        this.mClient = httpClient
    }

    override fun init(context: Context, hiidoAppkey: String, appid: String) {
        YYSDKLog.info("ABTestClient, init, appkey=${hiidoAppkey} appid=$appid")
        this.context = context

        // On repeated init calls the existing manager is kept, while the parameters below are
        // filled again.
        if (mLayerConfigManager == null) {
            mLayerConfigManager = ExptLayerConfigManager(this)
        }

        //统计参数设置
        val statisOption = e()
        statisOption.a(ABTestAppKey)
        statisOption.b("yytestsdk")
        statisOption.c(hiidoAppkey)
        statisOption.d("1.0.1")

        sStatisAPI = HiidoSDK.a().e()
        sStatisAPI?.init(context, statisOption)

        //设备id保存，用于ABTest请求
        mDeviceId = HiidoSDK.a().c(context)
        YYSDKLog.info("ABTestClient, init, devieid=$mDeviceId")


        //param
        mQueryParam[Key_appid] = appid
        // The parameters are written before the manager's init and first fetch run below, so they
        // are already in place when it starts.
        mQueryParam[Key_appVersion] = getAppVersion(context)
        mQueryParam[Key_deviceId] = mDeviceId
        mQueryParam[Key_platform] = "android"
        mQueryParam[Key_systemVersion] = getOsVersion()
        mQueryParam[Key_phoneType] = getPhoneModelInfo()
        mQueryParam[Key_sdkVersion] = "1.0.1"

        val dm = context.resources.displayMetrics
        val width = dm.widthPixels
        val height = dm.heightPixels
        // Stored as width*height in pixels, for example "1080*2340".
        mQueryParam[Key_resolution] = width.toString() + "*" + height.toString()

        mLayerConfigManager?.init()
        mLayerConfigManager?.getExperimentConfig()

    }

    private fun getAppVersion(context: Context): String {
        var appVersion = "unknown"
        try {
            // Any Throwable, such as a missing package, leaves the result as "unknown".
            appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Throwable) {
            YYSDKLog.info("ABTestClient, getAppVersion error: ${e.message}")
        }
        return appVersion

    }

    /**
     * Overrides are stored only when q.d is true; once stored they take priority over server data
     * in both getConfig overloads and in reportHiido.
     */
    override fun setLocalDebugConfig(layerId: String, groupValue: JSONObject) {
        if (q.d) {
            YYSDKLog.info("ABTestClient, setLocalDebugConfig, layerId=$layerId,groupValue=$groupValue")
            mExptConfig.put(layerId, ExptConfig(layerId, "", groupValue))
        }
    }

    /**
     * Created lazily on first call; later calls return the same ABTestConfig bound to this client.
     */
    override fun config(): IABTestConfig {
        if (mConfig == null) {
            mConfig = ABTestConfig(this)
        }

        return mConfig!!
    }

    fun setUseDebugEnv(useDebugEnv: Boolean) {
        this.isDebug = useDebugEnv
    }

    /**
     * Starts another fetch through the manager; before init the manager is null and nothing
     * happens.
     */
    fun getExperimentConfig() {
        mLayerConfigManager?.getExperimentConfig()
    }

    fun setUid(uid: Long) {
        YYSDKLog.info("ABTestClient, setUid, uid=$uid")
        mUid = uid
        // The uid is also sent with every report; for example 123 becomes "123" under userId.
        mQueryParam[Key_userId] = mUid.toString()
    }

    fun setAreaCode(areaCode: String) {
        YYSDKLog.info("ABTestClient, setAreaCode, areaCode=$areaCode")
        mQueryParam[Key_areaCode] = areaCode
    }

    fun setImei(imei: String) {
        YYSDKLog.info("ABTestClient, setImei=$imei")
        mQueryParam[Key_imei] = imei
    }

    fun setExtParam(extParam: String) {
        YYSDKLog.info("ABTestClient, setExtParam=$extParam")
        mQueryParam[Key_extParam] = extParam
    }

    fun setMac(mac: String) {
        YYSDKLog.info("YYABTestClient, setMac=$mac")
        mQueryParam[Key_mac] = mac
    }

    fun setChannel(channel: String) {
        YYSDKLog.info("ABTestClient, setChannel, channel=$channel")
        mQueryParam[Key_channel] = channel
    }

    private fun reportToHiido(key: String, value: String) {
        YYSDKLog.info("ABTestClient, reportToHiido, uid=$mUid,key=$key,value=$value")
        if (key == "" || value == "") return

        val statisContent = d()
        statisContent.a("uid", mUid)
        statisContent.a("exptkey", key)
        statisContent.a("exptValue", value)
        sStatisAPI?.b("yyabtestactivateact", statisContent.a(), true, false)
    }

    /**
     * An empty eventId sends nothing; before init sStatisAPI is null, so nothing is sent either.
     */
    fun reportEvent(eventId: String) {
        YYSDKLog.info("ABTestClient, reportEvent, uid=$mUid,eventId=$eventId")
        if (eventId == "") return
        val statisContent = d()
        statisContent.a("uid", mUid)
        statisContent.a("eventid", eventId)
        sStatisAPI?.b("yyabtesteventact", statisContent.a(), true, false)
    }

    /**
     * Never returns null: a missing key, or a call before init when the manager is null, yields an
     * empty JSONObject.
     */
    override fun getConfig(layerid: String): JSONObject {
        YYSDKLog.info("ABTestClient, getConfig, layerid=$layerid")
        if (mExptConfig.containsKey(layerid)) {
            val item = mExptConfig[layerid]!!
            return item.groupValue

        } else {
            val experiment = if (mLayerConfigManager != null) mLayerConfigManager!!.getExperiment(layerid) else null
            if (experiment != null) {
                YYSDKLog.info("ABTestClient, getConfig, uid=$mUid,key=${experiment.key},value=${experiment.groupValue}")
                return experiment.groupValue
            } else {
                YYSDKLog.info("ABTestClient, getConfig fail: $layerid")
                return JSONObject()
            }
        }
    }

    /**
     * Result codes: 0 means found, 1 means timed out, 2 means the layer table is loaded but lacks
     * this key; 3, 4 and 5 mean the fetch it waited for failed (see ConfigManagerBase.get).
     * Nothing is called if init() has not run.
     */
    override fun getConfig(experimentKey: String, callback: IGetConfigCallback, timeout: Long) {
        YYSDKLog.info("ABTestClient, getConfig, experimentKey=$experimentKey callback=$callback timeout=$timeout")
        if (mLayerConfigManager == null) {
            YYSDKLog.info("ABTestClient,mLayerConfigManager not init!!!")
            return
        }

        // Local overrides and already loaded experiments answer at once with code 0 on the
        // caller's thread.
        if (mExptConfig.containsKey(experimentKey)) {
            val item = mExptConfig[experimentKey]!!
            callback.onCallback(item.groupValue, 0)
        } else {
            val experiment = if (mLayerConfigManager != null) mLayerConfigManager!!.getExperiment(experimentKey) else null
            if (experiment != null) {
                callback.onCallback(experiment.groupValue, 0)
            } else {
                // A successful load that lacks the key is final, so the callback is answered now
                // and never parked.
                if (mLayerInit) { //表名服务端已经配置好了配置项，但是没有找到
                    callback.onCallback(null, 2)
                    return
                }


                //配置项还没获取过来
                if (mLayerActivateKey.containsKey(experimentKey)) {
                    val list = mLayerActivateKey[experimentKey]

                    if (list != null) {
                        list.add(callback)
                        mLayerActivateKey.put(experimentKey, list)
                    }

                } else {
                    mLayerActivateKey.put(experimentKey, ArrayList<IGetConfigCallback>().apply { add(callback) })
                }

                // A timeout of zero or less sets no timer, so the callback waits until
                // setHttpConfigEnd posts a result.
                if (timeout > 0) {
                    // When the delay ends, for example 3000 ms later, the manager is checked
                    // again, so a config that arrived without a flush still returns code 0;
                    // otherwise code 1 is returned. Either way the callback is removed from its
                    // waiter list so a later flush skips it.
                    val runnable = Runnable {
                        val delayedExperiment = if (mLayerConfigManager != null) mLayerConfigManager!!.getExperiment(experimentKey) else null
                        if (delayedExperiment != null) {
                            callback.onCallback(delayedExperiment.groupValue,0)
                        } else {
                            callback.onCallback(null, 1) //超時
                        }

                        mLayerActivateKey.get(experimentKey)?.remove(callback)
                    }
                    // The runnable stays in this queue after it runs, until the next flush clears
                    // the queue.
                    mTimeoutRunnableQueue.add(runnable)
                    mInnerHandler.postDelayed(runnable, timeout)
                }
            }
        }
    }


    override fun reportHiido(layerid: String) {
        YYSDKLog.info("ABTestClient, reportHiido, layerid=$layerid")
        if (mLayerConfigManager == null) {
            YYSDKLog.info("ABTestClient, reportHiido, not init!!!")
            return
        }


        // Local overrides take priority over the manager's experiment, as in getConfig.
        val config = if (mExptConfig.containsKey(layerid)) mExptConfig[layerid] else
            if (mLayerConfigManager != null) mLayerConfigManager!!.getExperiment(layerid) else null

        if (config != null) {
            YYSDKLog.info("ABTestClient, reportToHiido, uid=$mUid,key=${config.key},value=${config.value}")
            // An entry with an empty key or value is logged but not reported.
            if (config.key == "" || config.value == "") return
            val statisContent = d()
            statisContent.a("uid", mUid)
            statisContent.a("exptkey", config.key)
            statisContent.a("exptValue", config.value)
            sStatisAPI?.b("yyabtestactivateact", statisContent.a(), true, false)

        } else {
            YYSDKLog.warn("ABTestClient, reportToHiidoError, no this layerid:$layerid")
        }
    }

    /**
     * On a successful result (0) mLayerInit is set before the message is posted. getConfig calls
     * that arrive before the handler runs then get code 2 directly instead of joining a list that
     * is about to be flushed. After a failed fetch they still wait for a successful one.
     */
    fun setHttpConfigEnd(tableName: String, nCode: Int) {

        // Only a successful result for the layer table sets mLayerInit. Other tables and failed
        // codes still post a message, so waiters are flushed either way; for example nCode 3 gives
        // each waiter null and 3, and later callers park again.
        if (nCode == 0 && tableName == ExptLayerConfigManager.getTableName()) {
            mLayerInit = true
        }
        // Message.obtain takes a message from Android's pool instead of allocating a new one each
        // time.
        var msg = Message.obtain()
        msg.obj = InnerObj(nCode, tableName, this)
        mInnerHandler.sendMessage(msg)

    }

    companion object {

        private const val ABTestAppKey = "YOUR_HIIDO_APP_KEY"

        /**
         * Parameter names under which the values are stored in mQueryParam.
         */
        val Key_appid = "appid"
        val Key_userId = "userId"
        val Key_deviceId = "deviceId"
        val Key_platform = "platform"
        val Key_appVersion = "appVersion"
        val Key_systemVersion = "systemVersion"
        val Key_resolution = "resolution"
        val Key_phoneType = "phoneType"
        val Key_channel = "channel"
        val Key_sdkVersion = "sdkVersion"
        val Key_areaCode = "areaCode"
        val Key_imei = "imei"
        val Key_extParam = "extParam"
        val Key_mac = "mac"
        val Key_cpu = "cpu"
    }
}
