package permission.request

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import tv.athena.util.permissions.request.IPermissionRequestListener
import tv.athena.util.permissions.request.IRequestExecutor
import tv.athena.util.permissions.helper.PermissionHelper
import tv.athena.util.permissions.helper.PermissionsFragment

/**
 * A permission request on an activity
 */
class ActivityPermissionRequest : BasePermissionRequest<List<String>>(),
        IRequestExecutor, IPermissionRequestListener {

    /**
     * The request activity to ask for [permissions]
     */
    lateinit var activity: FragmentActivity

    /**
     * Wait request permissions
     */
    lateinit var permissions: Array<String>

    /**
     * Has denied permissions
     */
    private var deniedPermissions: Array<String>? = null

    /**
     * Cancel the request and the request has been denied
     */
    override fun cancel() {
        // start() must have run first; before that deniedPermissions is null and the !! throws.
        getDeniedAction()?.onAction(deniedPermissions!!.toList())
    }

    /**
     * Execute the request
     */
    override fun execute() {
        val permissionFragment: PermissionsFragment =
                PermissionHelper.findOrAddFragment(activity.supportFragmentManager)
        // Only the still-denied subset is requested, not every entry in permissions.
        permissionFragment.requestPermissionsWithCallback(deniedPermissions!!, this)
    }

    /**
     * Check the request permissions.
     * If some are denied, show the rationale or request them; otherwise the request has been granted.
     */
    override fun start() {
        // This is recomputed on every start, so execute and cancel act on the latest denied set.
        deniedPermissions = PermissionHelper.filterDeniedPermissions(activity, *permissions).toTypedArray()
        if (deniedPermissions!!.isNotEmpty()) {
            val rationalePermissions = PermissionHelper
                    .getRationalePermissions(activity, *deniedPermissions!!)

            // The rationale is shown only when some denied permission is flagged for rationale.
            // Even then, execute() still requests the whole denied set.
            if (rationalePermissions.isNotEmpty()) {
                getOrCreateRationale().showRationale(activity, rationalePermissions, this) // If has rational permission, should show rational to ask the user
            } else {
                execute()
            }
        } else {
            getGrantedAction()?.onAction(permissions.toList())
        }
    }

    /**
     * Called with the result of the permission request
     */
    override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
        // The result is handled 100 ms later on the main handler, not inside the callback.
        PermissionHelper.getMainHandler().postDelayed({
            handlePermissionResult(permissions, grantResults)
        }, 100L)
    }

    /**
     * Invoke while the permission was handle
     * If one permission was denied, then it has been failed.
     */
    private fun handlePermissionResult(permissions: Array<String>, grantResults: IntArray) {
        val deniedPermissions: MutableList<String> = mutableListOf()
        // grantResults is read in step with the callback's permissions. Anything other than
        // PERMISSION_DENIED counts as granted. Example: [A, B] with [GRANTED, DENIED] gives a
        // denied list of [B].
        for (i in grantResults.indices) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permissions[i])
            }
        }

        if (deniedPermissions.isEmpty()) {
            // This permissions is the callback parameter, which shadows the property.
            getGrantedAction()?.onAction(permissions.toList())
        } else {
            getDeniedAction()?.onAction(deniedPermissions)
        }
    }
}
