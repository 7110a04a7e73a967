/*
 * Opens a screen where the user can change this app's permissions, launched from the given
 * Fragment. start first tries an intent chosen by the ROM that DeviceRom reports, then falls back
 * to the standard application details screen when there is no such intent or launching it throws.
 * Some ROM builders return the details intent themselves on newer Android versions. The MIUI
 * builder decides by reading a system property through getprop.
 */
package app.permission.setting

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.log.Logger
import app.permission.rom.DeviceRom
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import tv.athena.util.permissions.setting.ISettingPage

/**
 * Description:  设置页-实现
 */
internal class PermissionSettingPage(permissionFragment: Fragment) : ISettingPage {

    private val logTag = "permissions_SettingPage"
    val fragment = permissionFragment
    /**
     * The context is taken once at construction; the !! throws NullPointerException if the
     * Fragment has no context yet.
     */
    val context = permissionFragment.context!!

    /**
     * Returns true as soon as one activity is launched, and false only when the details fallback
     * also throws.
     */
    override fun start(requestCode: Int): Boolean {
        val settingIntent = buildSettingIntent(context)
        if (settingIntent != null) {
            try {
                fragment.startActivityForResult(settingIntent, requestCode)
                return true
            } catch (e: Exception) {
                // A launch failure, such as ActivityNotFoundException when the ROM screen is
                // absent, is logged and falls through to the details screen.
                Logger.error(logTag, "start11", e)
            }
        }

        return try {
            val appDetailsIntent = getAppDetailsIntent(context)
            fragment.startActivityForResult(appDetailsIntent, requestCode)
            return true
        } catch (e: Exception) {
            Logger.error(logTag, "start22", e)
            false
        }
    }

    private fun buildSettingIntent(context: Context): Intent? {
        // Only these five ROMs get a custom intent; for any other ROM the result is null, and
        // start goes straight to the details screen.
        val romName = DeviceRom.currentRom()
        return if (romName == DeviceRom.huaweiRom()) {
            buildHuaweiIntent(context)
        } else if (romName == DeviceRom.miuiRom()) {
            buildMiuiIntent(context)
        } else if (romName == DeviceRom.colorRom()) {
            buildColorIntent(context)
        } else if (romName == DeviceRom.vivoRom()) {
            buildVivoIntent(context)
        } else if (romName == DeviceRom.meizuRom()) {
            buildMeizuIntent(context)
        } else {
            null
        }
    }


    private fun getAppDetailsIntent(context: Context): Intent {
        return Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Uri.fromParts gives package:<name>, for example package:com.example, which points
            // the details screen at this app.
            data = Uri.fromParts("package", context.packageName, null)
        }
    }

    /**
     * Reads a system property through the getprop command; returns "" when the command fails.
     */
    fun readSystemProperty(propName: String): String {
        var line: String = ""
        var input: BufferedReader? = null
        try {
            val p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            // Only the first line of getprop output is kept as the result.
            line = input.readLine()
        } catch (e: IOException) {
            Logger.error(logTag, "getSystemProperty", e)
        } finally {
            // Closing in finally releases the reader whether or not reading failed; an error while
            // closing is only logged.
            try {
                input?.close()
            } catch (e: IOException) {
                Logger.error(logTag, "getSystemProperty", e)
            }

        }
        return line
    }

    private fun canHandleIntent(context: Context, intent: Intent): Boolean {
        // True when at least one activity matches the intent under MATCH_DEFAULT_ONLY, meaning the
        // intent can be started as it is.
        val infos = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return infos.isNotEmpty() && infos.size > 0
    }

    /**
     * On Android 6.0 (M) and later this returns the details screen; below that it opens the Huawei
     * system manager's permission activity.
     */
    private fun buildHuaweiIntent(context: Context): Intent {
        //@formatter:off
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return getAppDetailsIntent(context)
        //@formatter:on
        return Intent().apply {
            component = ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"
            )
        }
    }

    /**
     * On Android 7.0 (N) and later this returns the details screen; older versions open the Meizu
     * app security screen with the package in the packageName extra.
     */
    private fun buildMeizuIntent(context: Context): Intent {
        //@formatter:off
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return getAppDetailsIntent(context)
        //@formatter:on
        return Intent("com.meizu.safe.security.SHOW_APPSEC").apply {
            putExtra("packageName", context.packageName)
            component = ComponentName(
                "com.meizu.safe",
                "com.meizu.safe.security.AppSecActivity"
            )
        }
    }

    /**
     * Used on every Android version, unlike the Huawei and Meizu builders; if the component cannot
     * be launched, start falls back to the details screen.
     */
    private fun buildColorIntent(context: Context): Intent {
        return Intent().apply {
            putExtra("packageName", context.packageName)
            component = ComponentName(
                "com.color.safecenter",
                "com.color.safecenter.permission.PermissionManagerActivity"
            )
        }
    }

    private fun buildVivoIntent(context: Context): Intent {
        return Intent().apply {
            // The extra key here is the lower-case packagename, unlike the key used by the Color
            // builder.
            putExtra("packagename", context.packageName)
            component = ComponentName(
                "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
            )
            // The empty branch keeps the vivo component when an activity resolves it; otherwise
            // the iqoo component replaces it and start's catch covers any failure.
            if (canHandleIntent(context, this)) {
            } else {
                component = ComponentName(
                    "com.iqoo.secure",
                    "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"
                )
            }
        }
    }

    private fun buildMiuiIntent(context: Context): Intent {
        // A non-empty value containing neither 7 nor 8 uses the details screen. An empty value, or
        // one such as V8, opens the MIUI permission editor action.
        val miuiFlag = readSystemProperty(DeviceRom.miuiVersionKey())

        //@formatter:off
        if (!TextUtils.isEmpty(miuiFlag) && !miuiFlag.contains("7") && !miuiFlag.contains("8")) return getAppDetailsIntent(context)
        //@formatter:on
        return Intent("miui.intent.action.APP_PERM_EDITOR").apply {
            putExtra("extra_pkgname", context.packageName)
        }
    }
}
