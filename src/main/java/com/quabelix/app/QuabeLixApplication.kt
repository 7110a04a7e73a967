/*
 * Sets up push differently for each process. The main process, whose name equals the package name,
 * creates a notification channel and configures push logging under cacheDir/push_log plus the
 * notification icons. Any other process only points push logging at the directory from
 * PushDirHelper. MultiDex is installed as soon as the base context is attached.
 */
package com.quabelix.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.multidex.MultiDex
import app.push.PushDirHelper
import com.quabelix.R
import com.yy.pushsvc.BasePush
import com.yy.pushsvc.core.log.LogConfig
import com.yy.pushsvc.template.TemplateConfig
import io.flutter.app.FlutterApplication
import lib.core.process.ProcessUtils

class QuabeLixApplication: FlutterApplication() {

  override fun onCreate() {
    super.onCreate()
    // A null process name becomes an empty string, which never matches the package name, so it
    // takes the secondary branch.
    val processName = ProcessUtils.currentProcessName() ?: ""
    if (processName == packageName) {
      createDefaultChannel()
      configurePush()
    } else {
      val logPath = PushDirHelper.getPushDir(this)
      // Secondary processes only set push logging to the push directory; no channel or
      // template is set up.
      BasePush.getInstace().setLogConfig(LogConfig(logPath, false, false))
    }


  }

  override fun attachBaseContext(base: Context?) {
    super.attachBaseContext(base)
    MultiDex.install(this)
  }


  fun createDefaultChannel() {
    // Create channel to show notifications.

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Runs only on Android O and later, and creates a high-importance channel with id
      // fcm_default_channel.
      val channel = NotificationChannel("fcm_default_channel", "QuabeLix Message",
          NotificationManager.IMPORTANCE_HIGH)
      NotificationManagerCompat.from(this).createNotificationChannel(channel)
    }
  }

  fun configurePush() {
    // If getInstace returns null, neither the log config nor the template is set.
    BasePush.getInstace()?.let {
      val logPath = cacheDir.path + "/push_log"
      it.setLogConfig(LogConfig(logPath, false, false))
      it.setTemplateConfig(TemplateConfig().setNofiticationIcon(R.mipmap.ic_launcher, R.mipmap.ic_notification))
    }
  }

  companion object {
    const val TAG = "QuabeLixApplication"
  }
}
