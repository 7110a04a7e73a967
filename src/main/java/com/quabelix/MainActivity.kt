/*
 * Hosts the Flutter UI in a fullscreen activity and forwards native window details to
 * SofaLocalPlugin: keyboard height, notch presence and whether a navigation bar is shown. It also
 * routes push clicks and app links from incoming intents. onCreate enables deferred app links and
 * sets fullscreen flags before super.onCreate. After that it attaches the keyboard listener,
 * installs a one-shot insets listener, wires plugins, starts AppStartup and handles the launch
 * intent. Plugins are fetched from the engine on each use, and nothing happens when the engine or
 * the plugin is absent.
 */
package com.quabelix

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.core.view.ViewCompat
import app.applink.NullSafePlatformViewsController as CompatPlatformViewsController
import app.applink.AppLinkHelper as DeepLinkRouter
import app.push.PushIntentHandler
import app.main.startup.AppStartup
import app.plugin.local.SofaLocalPlugin
import app.revenue.switchmap.FlutterRevenuePlugin as RevenuePlugin
import com.appsflyer.AppsFlyerLib
import com.ralreto.flutter_udb.RalreToPlugin
import com.yy.mobile.framework.revenuesdk.baseapi.IToken
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.embedding.engine.loader.FlutterLoader
import tv.athena.platform.components.AeFragmentActivity

class MainActivity: AeFragmentActivity() {


  /**
   * Created in onCreate and dismissed in onDestroy; it stays null before onCreate runs.
   */
  var heightProvider : HeightProvider? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    AppsFlyerLib.getInstance().enableFacebookDeferredApplinks(true)
    setupFullscreen()
    super.onCreate(savedInstanceState)
    // Each height change is passed to SofaLocalPlugin, and it is dropped when the engine or the
    // plugin is missing.
    heightProvider = HeightProvider(this).init().setHeightListener(object : HeightProvider.HeightListener{
      override fun onHeightChanged(height: Int) {
        val plugin = engine?.plugins?.get(SofaLocalPlugin::class.java) as? SofaLocalPlugin
        plugin?.notifyKeyboardShown(height)
      }
    })
    setupWindowInsets()
    registerPlugins()

    AppStartup.start(applicationContext)

    // A push click in the launch intent is handled 5500 ms later, while intents that arrive
    // through onNewIntent are handled at once.
    handleLaunchIntent(intent, true)

  }

  /**
   * Reads flutterEngine on every access instead of caching it.
   */
  private val engine: FlutterEngine?
    get() {
      return this.flutterEngine
    }

  /**
   * interceptActivityResult returns true only for these eight codes; for example, 2344 gives true
   * and 2346 gives false.
   */
  val requestCodes = arrayOf(
      2342, 2343, 2344, 2345,
      2352, 2353, 2354, 2355)

  override fun interceptActivityResult(
      requestCode: Int,
      resultCode: Int,
      data: Intent?
  ): Boolean {
    return requestCode in requestCodes
  }

  override fun onDestroy() {
    super.onDestroy()
    heightProvider?.dismiss()
  }

  /**
   * For the matched brand, the engine is built with CompatPlatformViewsController and this
   * activity's shell arguments, and the last argument false turns off automatic plugin
   * registration; every other brand gets the default engine.
   */
  override fun provideFlutterEngine(context: Context): FlutterEngine? {
    if (Build.BRAND == "GIONEE") { // 仅执行金立手机
      return FlutterEngine(
          context,
          FlutterLoader.getInstance(),
          FlutterJNI(),
          CompatPlatformViewsController(),
          flutterShellArgs.toArray(),
          false,
      )
    }
    return super.provideFlutterEngine(context)
  }

  fun setupWindowInsets() {
    // On Android P and later, a cutout with bounding rects sets cutout mode ALWAYS on R and later
    // or SHORT_EDGES on P–Q, and marks the notch.
    ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
      val plugin = engine?.plugins?.get(SofaLocalPlugin::class.java) as? SofaLocalPlugin
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        view.rootWindowInsets?.displayCutout?.boundingRects?.let {
          if (it.isNotEmpty()) {
            window.attributes = window.attributes.apply {
              layoutInDisplayCutoutMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
              } else {
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
              }
            }
            plugin?.setHasNotch(true)
          }
        }
      }
      // Sets the value only if the plugin has none yet; for example, a bottom inset of 48 gives
      // true and 0 gives false.
      if (plugin?.getNavigationBarEnabled() == null && insets != null) {
        plugin?.setNavigationBarEnabled(insets.systemWindowInsetBottom > 0)
      }
      // Only handle it once
      ViewCompat.setOnApplyWindowInsetsListener(window.decorView, null)
      // The listener is removed first, and the insets still go through default dispatch so the
      // view applies them.
      ViewCompat.onApplyWindowInsets(view, insets)
    }
  }


  /**
   * A push id takes precedence, so an intent that carries one is never checked as an app link.
   */
  fun handleLaunchIntent(intent: Intent, delayed: Boolean) {
    if (PushIntentHandler.hasPushId(intent)) {
      if (delayed) {
        Handler(Looper.getMainLooper()).postDelayed({
          PushIntentHandler.handleClick(this@MainActivity, intent)
        }, 5500)
      } else {
        PushIntentHandler.handleClick(this@MainActivity, intent)
      }
    } else {
      if (DeepLinkRouter.isAppLink(intent.data)) {
        DeepLinkRouter.dispatchToListener(intent.data)
      }
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Replaces the stored intent so later getIntent calls return this one.
    setIntent(intent)
    handleLaunchIntent(intent, false)
  }

  class DefaultHolder


  /**
   * On R and later, decor fitting is turned off; older versions use FLAG_LAYOUT_NO_LIMITS, and
   * either way content lays out behind the system bars.
   */
  fun setupFullscreen() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      window.setDecorFitsSystemWindows(false)
    } else {
      @Suppress("DEPRECATION")
      window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
          WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }
  }

  /**
   * SofaLocalPlugin becomes the deep-link listener, and the revenue token supplier captures the
   * RalreToPlugin looked up here.
   */
  fun registerPlugins() {
    val plugin =
        flutterEngine?.plugins?.get(SofaLocalPlugin::class.java) as? SofaLocalPlugin
    plugin?.let { DeepLinkRouter.listener = it }

    val revenuePlugin =
        flutterEngine?.plugins?.get(RevenuePlugin::class.java) as? RevenuePlugin

    val ralreToPlugin =
        flutterEngine?.plugins?.get(RalreToPlugin::class.java) as? RalreToPlugin

    revenuePlugin?.setRevenueToken(object : IToken {
      // The token is read from RalreToPlugin on every call, not cached.
      override fun onUpdateToken(): String? {
        return ralreToPlugin!!.getOpt()
      }
    })

  }

}
