package permission.executor

import androidx.fragment.app.FragmentActivity

/**
 * A permission request for SYSTEM_ALERT_WINDOW, using dialog to check the permission
 */
class OverlayDialogExecutor : AbstractPermissionExecutor() {

    /**
     * Request activity
     */
    lateinit var dialogActivity: FragmentActivity

    /**
     * Check the permission is granted or not.
     * Use the [Dialog] to check the permission.
     *
     * @return If has the permission, then return True; otherwise return False
     */
    override fun isGranted(): Boolean {
        // This uses dialogActivity, not the inherited activity. It must be set before isGranted is
        // called, or the lateinit access throws.
        return canShowOverlayWindow(dialogActivity)
    }
}
