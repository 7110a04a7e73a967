package permission.executor

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process
import androidx.fragment.app.FragmentActivity

/**
 * A permission request for SYSTEM_ALERT_WINDOW, using [AppOpsManager] to check the permission
 */
class OverlayAppOpsExecutor : AbstractPermissionExecutor() {

    /**
     * Request activity
     */
    lateinit var appOpsActivity: FragmentActivity

    /**
     * Check the permission is granted or not.
     * First, Use the [Dialog] to check the permission.
     * Second, use [AppOpsManager] to check the permission if show dialog success, check SYSTEM_ALERT_WINDOW is granted or not using [AppOpsManager.checkOpNoThrow]
     *
     * @return If has the permission, then return True; otherwise return False
     */
    override fun isGranted(): Boolean {
        // Both checks must pass. The && skips the app ops check when the dialog cannot be shown.
        return  canShowOverlayWindow(appOpsActivity) && isAppOpsAllowed()
    }

    /**
     * SYSTEM_ALERT_WINDOW is granted or not while allowed the APP_OPS or not.
     * If the SDK is lower than M, will return true always.
     *
     * @return If SYSTEM_ALERT_WINDOW was granted, then return True; otherwise return False.
     */
    fun isAppOpsAllowed(): Boolean {
        // Below M, no app ops check is made, and the result rests on the dialog test alone.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            // checkOpNoThrow returns a mode instead of throwing. Any mode other than MODE_ALLOWED,
            // MODE_DEFAULT included, counts as not granted.
            getAppOpsManager().checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), appOpsActivity.packageName) == AppOpsManager.MODE_ALLOWED
        }
    }

    /**
     * Get the system APP_OPS manager
     *
     * @return System APP_OPS manager
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun getAppOpsManager(): AppOpsManager {
        // Only reached from isAppOpsAllowed on M and later.
        return appOpsActivity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    }
}
