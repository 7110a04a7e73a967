package permission.executor

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import log.Logger
import permission.request.BasePermissionRequest
import tv.athena.util.R
import tv.athena.util.permissions.helper.PermissionHelper
import tv.athena.util.permissions.helper.PermissionsFragment
import tv.athena.util.permissions.request.IRequestExecutor
import tv.athena.util.permissions.setting.IRequestSettingCallback

/**
 * An abstract permission executor of permission request.
 */
abstract class AbstractPermissionExecutor : BasePermissionRequest<Unit>(), IRequestExecutor,
    IRequestSettingCallback {

    private val logTag = javaClass.simpleName

    /**
     * Request activity
     */
    lateinit var activity: FragmentActivity

    /**
     * Cancel the request, the denied action will be invoked.
     */
    override fun cancel() {
        // Cancelling only reports denial; the setting page is not opened.
        getDeniedAction()?.onAction(Unit)
    }

    /**
     * Execute the permission request. Will open setting page to ask for user to grant permission
     */
    override fun execute() {
        // This instance is passed as the setting callback, so onFromSettingReturn below runs when
        // the user comes back from the page.
        val permissionFragment: PermissionsFragment = PermissionHelper.findOrAddFragment(activity.supportFragmentManager)
        permissionFragment.openSettingPage(activity, this)
    }

    /**
     * Return true if grant the permission, otherwise return false
     */
    abstract fun isGranted(): Boolean

    /**
     * Test whether can show overlay window on the screen or not.
     * Will using a dialog to test.
     */
    fun canShowOverlayWindow(context: Context): Boolean {
        val dialog = Dialog(context, R.style.Permission_Dialog)
        // From Android O on, overlay windows use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        var windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }
        dialog.window!!.setType(windowType)
        try {
            // Showing this window type throws without the overlay permission, so a successful show
            // counts as granted.
            dialog.show()
            return true
        } catch (e: Exception) {
            Logger.error(logTag, "tryDisplayDialog ", e)
            return false
        } finally {
            // The probe dialog is dismissed whether show succeeded or not, so the check leaves no
            // window on screen.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Called when returning from the setting page.
     */
    override fun onFromSettingReturn() {
         // The grant state is read again 100 ms after returning, on the main handler, rather than
         // inside the callback itself.
         PermissionHelper.getMainHandler().postDelayed({
             if (isGranted()) {
                 getGrantedAction()?.onAction(Unit)
             } else {
                 getDeniedAction()?.onAction(Unit)
             }
         }, 100L)
    }

    /**
     * Called when request permissions.
     * It will check the permissions,
     *  1) If all permissions have been granted, will callback with success result.
     *  2) Otherwise will show rationale, if has rationale. Without rationale, will callback with denied result.
     */
    override fun start() {
        if (isGranted()) { // If has been granted
            getGrantedAction()?.onAction(Unit)
        } else {
            // With a rationale set, it decides whether execute() or cancel() runs. Without one, no
            // setting page is opened and denial is reported at once.
            getRationale()?.showRationale(activity, Unit, this)
            if (getRationale() == null) { // Has no rationale, the request is denied.
                getDeniedAction()?.onAction(Unit)
            }
        }
    }
}
