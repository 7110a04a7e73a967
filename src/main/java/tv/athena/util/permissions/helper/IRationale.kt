/*
 * Declares a callback that takes a context and typed data and shows a rationale, with an
 * IRequestExecutor passed alongside.
 */
package tv.athena.util.permissions.helper

import android.content.Context
import tv.athena.util.permissions.request.IRequestExecutor

/**
 * 权限提示框、不授权以后再次提示
 */
interface IRationale<T> {
    fun showRationale(context: Context, data: T, executor: IRequestExecutor)
}
