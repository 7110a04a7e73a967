package permission.request

import android.content.Context
import tv.athena.util.permissions.helper.Action
import tv.athena.util.permissions.helper.IRationale
import tv.athena.util.permissions.request.IPermissionRequest
import tv.athena.util.permissions.request.IRequestExecutor

/**
 * A base implement for [IPermissionRequest]
 *
 * @param T The argument type
 */
abstract class BasePermissionRequest<T> : IPermissionRequest<T> {

    /**
     * All three are optional. Callers invoke them with ?., so an outcome with no action set is
     * dropped.
     */
    private var rationale: IRationale<T>? = null
    private var grantedAction: Action<T>? = null
    private var deniedAction: Action<T>? = null

    /**
     * The onGranted action to invoke when the request has been success
     */
    fun getGrantedAction(): Action<T>? {
        return grantedAction
    }

    /**
     * The onDenied action to invoke when the request has been failed
     */
    fun getDeniedAction(): Action<T>? {
        return deniedAction
    }

    /**
     * The current rationale handler
     */
    fun getRationale(): IRationale<T>? {
        return rationale
    }

    /**
     * Return current rationale handler. If is null, then create a default rationale,
     * a [DefaultRationale]
     *
     * @return If has setting rationale then return it, otherwise return [DefaultRationale]
     */
    fun getOrCreateRationale(): IRationale<T> {
        // The created default is stored, so later getRationale calls return this same instance
        // instead of null.
        return rationale ?: DefaultRationale<T>().apply { rationale = this }
    }

    /**
     * Set a rationale handler to show rationale and to handle it
     */
    override fun rationale(rationale: IRationale<T>): IPermissionRequest<T> {
        // Each setter replaces the previous handler and returns this, so calls can be chained.
        this.rationale = rationale
        return this
    }

    /**
     * Set the request has been success and what to do
     */
    override fun onGranted(granted: Action<T>): IPermissionRequest<T> {
        this.grantedAction = granted
        return this
    }

    /**
     * Set the request has been failed and what to do
     */
    override fun onDenied(denied: Action<T>): IPermissionRequest<T> {
        this.deniedAction = denied
        return this
    }

    /**
     * A default rationale which executes the permission request directly
     */
    class DefaultRationale<T> : IRationale<T> {

        /**
         * Execute the request without showing any rationale
         */
        override fun showRationale(context: Context, data: T, executor: IRequestExecutor) {
            // No prompt is shown: the request always goes straight to execute() and never to
            // cancel().
            executor.execute()
        }
    }
}
