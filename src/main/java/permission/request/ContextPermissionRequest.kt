/*
 * Checks the set permissions against the context and reports through the granted or denied action
 * without prompting the user; context and permissions must be assigned before start.
 */
package permission.request

import android.content.Context
import tv.athena.util.permissions.helper.PermissionHelper

/**
 * A permission request which only checks the permissions with a context
 */
class ContextPermissionRequest : BasePermissionRequest<List<String>>() {

    /**
     * The context
     */
    lateinit var context: Context

    /**
     * Wait request permissions
     */
    lateinit var permissions: Array<String>

    override fun start() {
        val deniedPermissions = PermissionHelper.filterDeniedPermissions(context, *permissions)
        if (deniedPermissions.isEmpty()) {
            try {
                getGrantedAction()?.onAction(permissions.toList())
            } catch (e: Exception) {
                // If the granted action throws, the denied action receives the full permission
                // list.
                getDeniedAction()?.onAction(permissions.toList())
            }
        } else {
            getDeniedAction()?.onAction(deniedPermissions)
        }
    }
}
