/*
 * Exposes an analytics SDK's setup, event reporting and rid lookup to Flutter over a method
 * channel. onAttachedToEngine stores the application context and registers this object as the
 * handler. onMethodCall then routes each method name to a private helper, which reads the argument
 * map and calls the NorbezoSdk singleton. getRid and initNorbezo both pass along the context
 * captured at attach.
 */
package norbezo

import android.content.Context
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import norbezo.config.NorbezoInitConfig
import norbezo.config.NorbezoOptions

/** NorbezoPlugin */
class NorbezoPlugin : FlutterPlugin, MethodCallHandler {

    private lateinit var channel: MethodChannel

    private var context: Context? = null

    /**
     * obtaining rid
     */
    private fun getRid(result: Result) {
        // Replies with the SDK's value as is, so its type is what the Dart side receives.
        result.success(NorbezoSdk.getInstance().getRid(context))
    }

    /**
     * initialize norbezo sdk
     */
    private fun initNorbezo(
        params: Map<String, *>,
        result: Result
    ) {
        // Missing string values pass through as null. The key "norbezoAppkey" uses a lowercase k
        // and must match the Dart side exactly.
        val norbezoAppId = params["norbezoAppId"] as String?
        val norbezoAppKey = params["norbezoAppkey"] as String?
        val from = params["from"] as String?
        val version = params["appVersion"] as String?
        val hdid = params["hdid"] as String?
        val serverUrl = params["serverUrl"] as String?
        val enableLog = params["enableLog"] as Boolean
        // Unlike the string fields, both flags must be present booleans; a missing one fails the
        // non-null cast and throws before init runs.
        val debugOn = params["debugOn"] as Boolean
        val norbezoOptions = NorbezoOptions(serverUrl, enableLog, debugOn)
        val norbezoInitConfig =
            NorbezoInitConfig(norbezoAppId, norbezoAppKey, from, version, hdid)
        NorbezoSdk.getInstance().init(
            context,
            norbezoInitConfig,
            norbezoOptions
        )
        // The reply is true once init returns and carries no outcome from the SDK.
        result.success(true)
    }

    /**
     * report event
     */
    private fun reportEvent(
        params: Map<String, *>,
        result: Result
    ) {
        // uid is required, because the !! below throws when it is absent. Reading it as Number
        // accepts both the Integer and the Long forms a Dart int can arrive in, and toLong widens
        // either.
        val uid = params["uid"] as Number?
        val eventId = params["eventId"] as String?
        val labelId = params["labelId"] as String?
        val property = params["property"] as Map<String, Object?>?
        NorbezoSdk.getInstance().reportEvent(uid!!.toLong(), eventId, labelId, property)
        result.success(true)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        // The channel name "norbezo" must match the name used on the Dart side.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "norbezo")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // reportEvent and initNorbezo expect a map as their call arguments.
        when (call.method) {
            "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
            "reportEvent" -> reportEvent(call.arguments as Map<String, *>, result)
            "getRid" -> getRid(result)
            "initNorbezo" -> initNorbezo(call.arguments as Map<String, *>, result)
            else -> result.notImplemented()
        }
    }
}
