/*
 * Connects a Flutter method channel named "flutter_crash" to the crash and log services that
 * ServiceLocator provides. onAttachedToEngine stores the application context and registers this
 * object as the channel handler. onMethodCall reads the arguments for "init" and "updateUid" and
 * passes them to initCrash or updateUid. initCrash runs initBasics, then setupCrash, then
 * setupLog, and does nothing until a context has been stored. The uid is held in a
 * UidCrashCallback registered with the crash service, and that callback sends the uid again when a
 * crash is reported.
 */
package app.crash.flutter

import android.content.Context
import androidx.annotation.NonNull
import app.axis.ServiceLocator
import app.empty.logging.core.LogLevel
import app.empty.util.AppContext
import app.empty.util.DeviceIdProvider
import app.util.DeviceUtils
import app.empty.util.log.UiLogManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import tv.athena.crash.api.ICrashCallback
import tv.athena.crash.api.ICrashService
import tv.athena.klog.api.ILogService
import tv.athena.util.FP
import tv.athena.util.log.UILog

/** CrashFlutterPlugin */
class CrashFlutterPlugin : FlutterPlugin, MethodCallHandler {
    /**
     * Set only in onAttachedToEngine; lateinit, so initCrash must check isInitialized before using
     * it.
     */
    private lateinit var context: Context

    /**
     * 崩溃捕获功能初始化
     *
     * @param appId 崩溃ID
     * @param hdid  设备ID
     * @param uid   用户ID
     */
    fun initCrash(
        appId: String,
        hdid: String,
        isDebug: Boolean,
        uid: Long,
        logPath: String,
        version: String,
        market: String
    ) {
        // If this is called before the engine attaches, it returns silently and no service is set
        // up.
        if (!::context.isInitialized) return

        // initBasics runs first so that AppContext is filled in before setupCrash reads
        // AppContext.isDebug.
        initBasics(context, isDebug)
        setupCrash(context, appId, hdid, uid, version, market)
        setupLog(appId, logPath)
    }

    /**
     * 初始化Crash
     */
    fun setupCrash(
        context: Context,
        appId: String,
        hdid: String,
        uid: Long,
        version: String,
        market: String
    ) {
        // Every getService and config() call is null-safe, so a missing service or config skips
        // that step without an error.
        ServiceLocator.getService(ICrashService::class.java)?.apply {
            // 设置配置
            config()?.apply {
                // 设置APP版本
                setVersion(version)
                // 开启耗时检测
                if (AppContext.isDebug) {
                    // A check interval of 100 is set only in debug; the listener step below always
                    // overwrites it with Int.MAX_VALUE.
                    setMainTheadCheckInterval(100)
                }

                // Only "version" and "market" come from the caller; "build" and "branch" are fixed
                // strings.
                val extInfoMap = HashMap<String, String>()
                extInfoMap["build"] = "20220124-1743-r016193e5be1a88e2a05e0e45551dfd780664ba7d"
                extInfoMap["branch"] = "sofa_1.8.1_maint"
                extInfoMap["version"] = version
                extInfoMap["market"] = market
                //添加额外信息
                addExtInfo(extInfoMap)
            }
        }

        // 启动 Crash SDK
        ServiceLocator.getService(ICrashService::class.java)?.start(appId, hdid)

        // 设定 Crash 监听器
        ServiceLocator.getService(ICrashService::class.java)?.config()?.setMainTheadCheckInterval(Int.MAX_VALUE.toLong())
                ?.setCrashCallback(UidCrashCallback(uid))
    }

    /**
     * 初始化Log
     */
    fun setupLog(appId: String, logPath: String) {
        // Settings only take effect through the apply() call at the end of this chain, and they
        // are skipped if the service or its config is null.
        ServiceLocator.getService(ILogService::class.java)?.apply {
            config()?.apply {
                logLevel(LogLevel.DEFAULT.level())//日志等级
                logcat(true)//是否打印日志
                logPath(logPath)//日志路径
                processTag(appId)//日志前缀
                apply()
            }
        }
        // The UI log adapter is installed even when ILogService was not found.
        UiLogManager.logger.setUiLog(UiLogAdapter())
    }


    /**
     * A null device id is stored as "", so AppContext never holds null here.
     */
    fun initBasics(context: Context, isDebug: Boolean) {
        AppContext.init(context)
        AppContext.setPackageName(context.packageName)
        AppContext.setDeviceId(DeviceIdProvider.getDeviceId() ?: "")
        AppContext.setChannel(FP.b(AppContext.primary, AppContext.secondary))
    }

    /**
     * Crash reports made after this call carry the new uid in two ways: as dynamic ext info, and
     * through a new UidCrashCallback that replaces the old one. For example, updateUid(42) sets
     * {"uid": "42"}.
     */
    fun updateUid(uid: Long) {
        val dynamicExtInfo = HashMap<String, String>()
        dynamicExtInfo["uid"] = uid.toString()
        ServiceLocator.getService(ICrashService::class.java)?.config()?.setDynamicExtInfo(dynamicExtInfo)
            ?.setCrashCallback(UidCrashCallback(uid))
    }

    override fun onAttachedToEngine(@NonNull binding: FlutterPluginBinding) {
        // The application context outlives activities, so it stays valid for later init calls.
        context = binding.applicationContext
        MethodChannel(binding.binaryMessenger, "flutter_crash").setMethodCallHandler(this)
    }

    /**
     * These are the method names Dart sends over the "flutter_crash" channel.
     */
    companion object {
        private const val INIT_ACTION = "init"
        private const val UPDATE_UID_ACTION = "updateUid"
        private const val GET_PLATFORM_VERSION_ACTION = "getPlatformVersion"
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        when (call.method) {
            INIT_ACTION -> {
                // Each argument that is missing or has the wrong type falls back to a default: ""
                // for strings and false for isDebug.
                val appId = call.argument<Any?>("appId") as? String ?: ""
                val hdid = call.argument<Any?>("hdid") as? String ?: ""
                val isDebug = call.argument<Any?>("isDebug") as? Boolean ?: false
                // uid arrives as Integer or Long, as the codec gives a Dart int; anything else gives 0.
                val uid = (call.argument<Any?>("uid") as? Number)?.toLong() ?: 0L
                val logPath = call.argument<Any?>("logPath") as? String ?: ""
                val version = call.argument<Any?>("version") as? String ?: ""
                // When Dart sends no market string, the value comes from DeviceUtils.getMarket.
                val market = call.argument<Any?>("market") as? String ?: DeviceUtils.getMarket(context)
                initCrash(appId, hdid, isDebug, uid, logPath, version, market)
                // "success" is sent back even when initCrash returned early because no context was
                // stored.
                result.success("success")
            }
            UPDATE_UID_ACTION -> {
                // For example, Dart 5 arrives as an Integer and becomes 5L, while a string "5" or
                // a missing uid becomes 0L.
                val uid = (call.argument<Any?>("uid") as? Number)?.toLong() ?: 0L
                updateUid(uid)
                result.success("success")
            }
            GET_PLATFORM_VERSION_ACTION -> result.success("Android " + android.os.Build.VERSION.RELEASE)
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {}

    /**
     * Passes each UILog overload straight to Logger. The message lambdas are forwarded without
     * being evaluated.
     */
    class UiLogAdapter : UILog {
        override fun v(tag: String, message: () -> Any?) {
            app.empty.log.core.Logger.v(tag, message)
        }

        override fun d(tag: String, message: () -> Any?) {
            app.empty.log.core.Logger.d(tag, message)
        }

        override fun i(tag: String, message: () -> Any?) {
            app.empty.log.core.Logger.i(tag, message)
        }

        override fun w(tag: String, message: () -> Any?) {
            app.empty.log.core.Logger.w(tag, message)
        }

        override fun e(tag: String, message: () -> Any?, tr: Throwable?) {
            app.empty.log.core.Logger.e(tag, message, tr)
        }

        override fun v(tag: String, format: String, vararg args: Any?) {
            app.empty.log.core.Logger.v(tag, format, *args)
        }

        override fun d(tag: String, format: String, vararg args: Any?) {
            app.empty.log.core.Logger.d(tag, format, *args)
        }

        override fun i(tag: String, format: String, vararg args: Any?) {
            app.empty.log.core.Logger.i(tag, format, *args)
        }

        override fun w(tag: String, format: String, vararg args: Any?) {
            app.empty.log.core.Logger.w(tag, format, *args)
        }

        /**
         * In this overload the throwable comes before the varargs, so it is passed ahead of the
         * spread args.
         */
        override fun e(tag: String, format: String, tr: Throwable?, vararg args: Any?) {
            app.empty.log.core.Logger.e(tag, format, tr, *args)
        }
    }

    /**
     * uid is fixed at construction; init and updateUid each set a new one. preCrashCallback sets it
     * again as dynamic ext info under "uid" when a crash is reported.
     */
    class UidCrashCallback constructor(private val uid: Long) : ICrashCallback {
        override fun preCrashCallback(
            isJavaCrash: Boolean,
            crashReason: String?,
            stackTrace: String?,
            threadStacks: String?
        ) {
            val dynamicExtInfo = HashMap<String, String>()
            dynamicExtInfo["uid"] = uid.toString()
            ServiceLocator.getService(ICrashService::class.java)?.config()?.setDynamicExtInfo(dynamicExtInfo)
        }

        /**
         * Left empty; of the three callbacks, only preCrashCallback does anything.
         */
        override fun crashCallback(
            crashFileRawPath: String?,
            javaCrash: Boolean,
            crashReason: String?,
            stackTrace: String?,
            threadStacks: String?
        ) {
        }

        override fun afterCrashCallback(
            crashFileRawPath: String?,
            javaCrash: Boolean,
            crashReason: String?,
            stackTrace: String?,
            threadStacks: String?
        ) {
        }
    }

}
