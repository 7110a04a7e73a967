package permission.executor.setting

import android.os.Build
import androidx.fragment.app.Fragment
import tv.athena.util.permissions.setting.ISettingPage

/**
 * Setting page factory
 */
object SettingPageFactory {

    /**
     * Get the setting page, based on the request platform
     *
     * @return If it is an M device, return [OverlaySettingPage]
     */
    fun createSettingPage(permissionFragment: Fragment): ISettingPage {
        // The overlay setting page is used from M on, where ACTION_MANAGE_OVERLAY_PERMISSION
        // exists. Older releases get DefaultSettingPage.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            OverlaySettingPage(permissionFragment)
        } else {
            DefaultSettingPage(permissionFragment)
        }
    }
}
