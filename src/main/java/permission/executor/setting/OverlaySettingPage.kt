package permission.executor.setting

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import log.Logger
import permission.rom.RomUtils
import tv.athena.util.permissions.setting.ISettingPage

/**
 * A SYSTEM_ALERT_WINDOW setting page
 */
class OverlaySettingPage(mFragment: Fragment) : ISettingPage {
    private val tag = "permissions_MOverlaySettingPage"

    private val fragment = mFragment
    /**
     * The fragment must be attached when this page is built; otherwise the !! throws.
     */
    private val context: Context = mFragment.context!!

    /**
     * Open the application details page
     *
     * @return If open the details page, then return true, otherwise return false
     */
    fun openAppDetailsSetting(requestCode: Int): Boolean {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" URI scopes the settings screen to this application.
        intent.data = Uri.fromParts("package", context.packageName, null)
        try {
            // A launch failure is logged and reported as false, so start() can try the next page.
            fragment.startActivityForResult(intent, requestCode)
            return true
        } catch (e: Exception) {
            Logger.error(tag, "appDetailsSetting", e)
        }
        return false
    }

    /**
     * SYSTEM_ALERT_WINDOW setting page on some common rom.
     *
     * @return If open the setting page, then return true, otherwise return false
     */
    fun openOverlaySetting(requestCode: Int): Boolean {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        intent.data = Uri.fromParts("package", context.packageName, null)
        try {
            fragment.startActivityForResult(intent, requestCode)
            return true
        } catch (e: Exception) {
            Logger.error(tag, "defaultSetting", e)
        }
        return false
    }

    /**
     * MeiZu SYSTEM_ALERT_WINDOW setting page
     *
     * @return If open the setting page, then return true, otherwise return false
     */
    fun openMeizuSecuritySetting(requestCode: Int): Boolean {
        // Vendor action with an explicit component. On other ROMs the launch fails and is caught
        // below.
        val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
        intent.putExtra("packageName", context.packageName)
        intent.component = ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity")
        try {
            fragment.startActivityForResult(intent, requestCode)
            return true
        } catch (ex: Exception) {
            Logger.error(tag, "meiZuSetitng", ex)
        }
        return false
    }

    /**
     * Open setting page
     */
    override fun start(requestCode: Int): Boolean {
        // Fallback order is the vendor page, then the standard overlay page, then app details. The
        // || stops at the first page that launches, and false comes back only when none opens.
        if (RomUtils.getRomName().contains(RomUtils.getMeizuRomName())) {
            return openMeizuSecuritySetting(requestCode) || openOverlaySetting(requestCode) || openAppDetailsSetting(requestCode)
        }
        return openOverlaySetting(requestCode) || openAppDetailsSetting(requestCode)
    }
}
