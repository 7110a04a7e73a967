/*
 * Singleton holding shared permission utilities: a main-looper handler, three checkers, and
 * helpers that list denied permissions, list permissions that need a rationale, and find or attach
 * the headless request fragment. filterDeniedPermissions chooses its checker by SDK level. Both
 * list helpers keep the input order and any duplicates, and return an empty list when given no
 * permissions.
 */
package tv.athena.util.permissions.helper

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import tv.athena.util.permissions.checker.DoubleChecker
import tv.athena.util.permissions.checker.NormalChecker
import tv.athena.util.permissions.checker.PermissionChecker
import tv.athena.util.permissions.checker.StrictChecker

internal object PermissionHelper {

    /** 主线程handler */
    val MAIN_HANDLER: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /** 正常权限检查 */
    val normalChecker: NormalChecker = NormalChecker()

    /** 严格权限检查 */
    val STRICT_CHECKER: StrictChecker by lazy {
        StrictChecker()
    }

    /** 双重权限检查 */
    val DOUBLE_CHECKER: DoubleChecker by lazy {
        DoubleChecker()
    }

    /**
     * 从一组权限中过滤出没有授予的权限
     */
    fun filterDeniedPermissions(context: Context, vararg permissions: String): List<String> {
        // 根据系统版本选择权限检查器
        val checker: PermissionChecker = if (Build.VERSION.SDK_INT >= 23) {
            normalChecker // Android 23 及以上使用正常权限检查
        } else {
            STRICT_CHECKER // 旧系统使用严格检查模式
        }
        // 过滤出没有被授予的权限
        val deniedPermissions = mutableListOf<String>()
        // Each permission is checked on its own, so one denied name does not hide the others.
        permissions.forEach {
            if (!checker.hasPermission(context, it)) {
                deniedPermissions.add(it)
            }
        }
        return deniedPermissions
    }

    /**
     * 添加或获取权限请求的Fragment
     */
    fun findOrAddFragment(fragmentManager: FragmentManager): PermissionsFragment {
        val fragment = fragmentManager.findFragmentByTag(PermissionsFragment.TAG)
        // A fragment under this tag that is not a PermissionsFragment counts as absent, and a new
        // one is added under the same tag.
        var permissionsFragment = if (fragment is PermissionsFragment) {
            fragment
        } else {
            null
        }
        if (permissionsFragment == null) {
            // commitNow attaches the fragment synchronously, so the returned instance is already
            // added when callers use it.
            permissionsFragment = PermissionsFragment()
            // 立即提交事务
            fragmentManager.beginTransaction()
                .add(permissionsFragment, PermissionsFragment.TAG)
                .commitNow()
        }
        return permissionsFragment
    }

    /**
     * 判断activity是否应该实现权限的rationale操作
     */
    @TargetApi(23)
    fun getRationalePermissions(activity: Activity, vararg permissions: String): List<String> {
        val result = mutableListOf<String>()
        permissions.forEach {
            // Only permissions for which the activity reports true are kept.
            if (activity.shouldShowRequestPermissionRationale(it)) {
                result.add(it)
            }
        }
        return result
    }
}
