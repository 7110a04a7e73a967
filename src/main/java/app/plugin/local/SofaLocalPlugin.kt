/*
 * Flutter plugin that answers calls on the "sofa_local_plugin" method channel. It returns device
 * facts such as Play services status, notch, bar heights and installed packages, and runs actions
 * such as the share sheet, notification settings, local notifications and Facebook purchase
 * logging. It also pushes deep links and keyboard changes back to Dart. onAttachedToEngine must
 * run first, because it creates the channel, application context and Facebook logger that the
 * other methods use. Deep links that arrive before Dart calls pluginReady are held and sent once
 * it does.
 */
package app.plugin.local

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.provider.Settings
import androidx.annotation.NonNull
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.yy.sofa_local_plugin.R
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.io.File
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

class SofaLocalPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

  private lateinit var channel: MethodChannel
  /**
   * False until Dart calls pluginReady; until then dispatchDeepLink queues links instead of
   * invoking the channel.
   */
  private var pluginReady = false
  private lateinit var application: Context

  private var activity: Activity? = null
  /**
   * Holds only the first deep link received before pluginReady.
   */
  private var pendingUri: Uri? = null
  private var hasNotch = false
  /**
   * Set only through setNavigationBarEnabled; null means unknown, which getNavigationBarHeightInDp
   * treats the same as false.
   */
  private var navigationBarEnabled:Boolean? = null
  private lateinit var fbLogger: AppEventsLogger

  /**
   * Replies false only for a missing, update-required or invalid status; every other status,
   * including success and disabled, replies true.
   */
  fun checkHasGooglePlayService(@NonNull result: Result){
    val availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
    if ((availability == ConnectionResult.SERVICE_MISSING ||
                    availability == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
                    availability == ConnectionResult.SERVICE_INVALID)) {
      result.success(false)
    } else {
      result.success(true)
    }
  }
  fun checkHasNotch(@NonNull result: Result) {
    result.success(hasNotch)
  }

  /**
   * 获取设备底部虚拟导航栏高度
   */
  fun getNavigationBarHeightInDp(@NonNull result: Result) {
    // A null or false flag reports 0.0 dp instead of the system dimension.
    if(navigationBarEnabled == true) {
      result.success(application.getNavigationBarHeight())
    } else {
      result.success(0.0)
    }
  }

  fun getStatusBarHeight(@NonNull result: Result) {
    result.success(application.getStatusBarHeight())
  }

  fun dispatchDeepLink(@NonNull uri: Uri) {
    if (!pluginReady) {
      // Any later link that arrives before pluginReady is dropped, not queued.
      if (pendingUri == null) {
        pendingUri = uri
      }
      return
    }

    // Dart receives a map with the single key uriString under the method handleAppsflyerData.
    val args = mapOf<String, String>(
            "uriString" to uri.toString()
    )
    channel.invokeMethod("handleAppsflyerData", args)
  }

  fun notifyKeyboardShown(height: Int) {
    if (activity == null)
      return

    val args = HashMap<String, Any>()
    // Example: a height of 800 px at density 2.0 sends isShown true and height 400.0 dp, since 400
    // px or more counts as shown.
    val dpi = activity!!.resources.displayMetrics.density
    args["isShown"] = height >= 400
    args["height"] = height.div(dpi).toDouble()
    channel.invokeMethod("handleKeyboardShown", args)
  }

  fun getNavigationBarEnabled():Boolean?{
    return this.navigationBarEnabled
  }

  fun launchNotificationSettings(){
    try {
      val intent: Intent
      // API 26+ opens the settings page of the "fcm_default_channel" notification channel; older
      // versions have no channels, so they open the app details page.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, application.packageName)
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, "fcm_default_channel")
      } else {
        intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", application.packageName, null)
      }
      // NEW_TASK is required because the activity is started from the application context, not
      // from an Activity.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      application.startActivity(intent)
    } catch (ex: Exception){
      ex.printStackTrace()
    }
  }

  fun packageInstalled(@NonNull call: MethodCall, @NonNull result: Result) {
    val packageManager = application.packageManager
    val packages = packageManager?.getInstalledPackages(0)
    // A missing packageName is compared as the empty string, and the reply is 1 or 0, not a
    // Boolean.
    val targetPackageName = call.argument<String>("packageName") ?: ""

    var find = false
    if (packages != null) {
      for (i in 0 until packages.size) {
        val packageInfo = packages[i]
        if (packageInfo.packageName == targetPackageName) {
          find = true
          break
        }
      }
    }

    result.success(if (find) 1 else 0)
  }

  fun reportFbPurchase(@NonNull call: MethodCall, @NonNull result: Result) {
    // Arguments that are not a map end the call with true and log nothing.
    val params = call.arguments as? Map<String, Any> ?: return result.success(true)
    val price = params["price"]
    // Only a Double price is logged; for example, 9.99 becomes BigDecimal 9.99 in USD, the
    // US-locale currency. Any other type, including Int, is skipped, and the reply is true in
    // every case.
    if (price is Double) {
      try {
        val priceObj = BigDecimal.valueOf(price)
        val currency = Currency.getInstance(Locale.US)
        val bundle = Bundle()
        // Each extra is stored as its toString value, or as null when the key is absent.
        bundle.putString("uid", params["uid"]?.toString())
        bundle.putString("hdid", params["hdid"]?.toString())
        bundle.putString("orderid", params["orderid"]?.toString())
        bundle.putString("prod_id", params["prod_id"]?.toString())
        bundle.putString("dev_version", params["dev_version"]?.toString())
        bundle.putString("app_version", params["app_version"]?.toString())
        bundle.putString("appid", params["appid"]?.toString())
        bundle.putString("firstchannel", params["firstchannel"]?.toString())
        bundle.putString("lastchannel", params["lastchannel"]?.toString())
        fbLogger.logPurchase(priceObj, currency, bundle)
      } catch (ex: Throwable) {
        Log.e("SofaLocalPlugin", "Log purchase failed", ex)
      }
      result.success(true)
    } else {
      result.success(true)
    }
  }

  fun sendLocalNotification(@NonNull call:MethodCall) {
    val args = call.arguments as Map<String, String>
    // Title and content fall back to fixed texts when those arguments are missing.
    var builder =
            NotificationCompat.Builder(application, "fcm_default_channel")
                    .setContentTitle(args["title"] ?: "QuabeLix")
                    .setContentText(args["content"] ?: "You received a message")
                    .setColor(application.getColorCompat(R.color.notification_color))
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setAutoCancel(true)
    var cmd:String? = null
    // A tap action is added only when a cmd argument exists; also captures it into cmd, which the
    // activity receives as the payload extra.
    if (
            args["cmd"].also{ cmd = it } != null
    ){
      var intent = Intent(activity, Class.forName("com.quabelix.MainActivity"))
      intent.apply {
        putExtra("payload", cmd)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_IMMUTABLE is required for PendingIntents on API 31+; with request code 0 and
        // FLAG_UPDATE_CURRENT, the same PendingIntent is reused with its extras replaced.
        builder.setContentIntent(PendingIntent.getActivity(activity, 0, this, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
      }
    }
    // The id is the current time truncated to Int, so successive notifications usually get
    // different ids and do not replace each other.
    NotificationManagerCompat.from(application).notify(System.currentTimeMillis().toInt(), builder.build())
  }

  fun pluginReady() {
    pluginReady = true
    // dispatch pending uri
    pendingUri?.let {
      dispatchDeepLink(it)
      pendingUri = null
    }
  }

  fun setFacebookEventAutoReport(@NonNull call: MethodCall, @NonNull result: Result) {
    // A missing isAuto argument defaults to true.
    val isAuto = call.argument<Boolean>("isAuto") ?: true
    FacebookSdk.H(isAuto)
    result.success(true)
  }

  fun setHasNotch(hasNotch:Boolean){
    this.hasNotch = hasNotch
  }

  fun setNavigationBarEnabled(navigationBarEnabled:Boolean?){
    this.navigationBarEnabled = navigationBarEnabled
  }

  /**
   * Every detach callback resets activity to null, so activity-based features only work between
   * attach and detach.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  /**
   * Initializes the lateinit channel, application and fbLogger that every other method depends on.
   */
  override fun onAttachedToEngine(@NonNull binding: FlutterPluginBinding) {
    channel = MethodChannel(binding.binaryMessenger, "sofa_local_plugin")
    channel.setMethodCallHandler(this)
    application = binding.applicationContext
    fbLogger = AppEventsLogger.newLogger(application)
  }

  override fun onDetachedFromActivity() {
    activity = null
  }

  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  /**
   * Actions with no return value reply null after running, and unknown method names reply
   * notImplemented.
   */
  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    when (call.method) {
      "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
      "checkHasGooglePlayService" -> checkHasGooglePlayService(result)
      "checkHasNotch" -> checkHasNotch(result)
      "getNavigationBarHeightInDp" -> getNavigationBarHeightInDp(result)
      "getStatusBarHeight" -> getStatusBarHeight(result)
      "pluginReady" -> { pluginReady(); result.success(null) }
      "share" -> share(call, result)
      "setFacebookEventAutoReport" -> setFacebookEventAutoReport(call, result)
      "packageInstalled" -> packageInstalled(call, result)
      "reportFbPurchase" -> reportFbPurchase(call, result)
      "launchNotificationSettings" -> { launchNotificationSettings(); result.success(null) }
      "sendLocalNotification" -> { sendLocalNotification(call); result.success(null) }
      else -> result.notImplemented()
    }
  }

  /**
   * Title, content and url are joined with newlines into both the title and text extras; missing
   * values become empty strings, so empty lines remain.
   */
  fun share(call: MethodCall, result: Result){
    val title = call.argument<String>("title") ?: ""
    val content = call.argument<String>("content") ?: ""
    val url = call.argument<String>("url") ?: ""
    val imagePath = call.argument<String>("imagePath") ?: ""

    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    shareIntent.type = "text/plain"
    shareIntent.putExtra(Intent.EXTRA_TITLE, "${title}\n${content}\n${url}")
    shareIntent.putExtra(Intent.EXTRA_TEXT, "${title}\n${content}\n${url}")

    if(imagePath.isNotBlank()) {
      val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(application, "com.quabelix.fileprovider", File(imagePath))
      } else {
        Uri.fromFile(File(imagePath))
      }

      shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      shareIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("text/plain", "image/*"))
    }

    // With no activity, no chooser is shown, but the call still replies success.
    activity.also {
      val chooseIntent = Intent.createChooser(shareIntent, "share to")
      it?.startActivity(chooseIntent)
    }
    result.success(null)
  }
}
