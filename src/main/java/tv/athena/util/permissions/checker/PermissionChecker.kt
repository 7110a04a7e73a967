/*
 * Declares two overloads that report, for a context, whether permission names, given as a list or
 * as varargs, are granted.
 */
package tv.athena.util.permissions.checker

import android.content.Context

interface PermissionChecker {

    /**
     * 判断权限组是否都有权限
     */
    fun hasPermission(context: Context, permissions: List<String>): Boolean

    /**
     * 判断权限是否都有权限
     */
    fun hasPermission(context: Context, vararg permissions: String): Boolean
}
