/*
 * Headless fragment that launches permission requests and settings pages, then routes their
 * results back to listeners. Each launch takes a fresh code and stores its listener in
 * pendingListeners. Each result callback looks up its code, calls the listener only if the type
 * matches, then removes the entry. Settings listeners are stored only when the page reports a
 * successful start.
 */
package tv.athena.util.permissions.helper

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import permission.executor.setting.SettingPageFactory
import app.permission.setting.PermissionSettingPage
import tv.athena.util.permissions.request.IPermissionRequestListener
import tv.athena.util.permissions.setting.IRequestSettingCallback

class PermissionsFragment : Fragment() {

    companion object {
        const val TAG = "permission_fragment_tag"

        /** 下一个请求码，从 128 开始递增 */
        private var nextRequestCode = 128

        /**
         * Post-increment returns the current value, so the first code is 128 and the next is 129.
         * The counter lives in the companion and is shared by every instance.
         */
        fun nextCode(): Int {
            return nextRequestCode++
        }
    }

    /**
     * 待处理监听器
     */
    private val pendingListeners = SparseArray<Any>()


    /**
     * 打开设置页
     */
    fun openSettingPage(context: Context, settingListener: IRequestSettingCallback) {
        var pageCreator = SettingPageFactory.createSettingPage(this)
        var requestCode = nextCode()
        // 仅在设置页成功打开时记录监听器
        var isSuccess = pageCreator.start(requestCode)
        if (isSuccess) {
            pendingListeners.append(requestCode, settingListener)
        }
    }

    @TargetApi(23)
    fun requestPermissionsWithCallback(
        permissions: Array<String>,
        permissionRequestListener: IPermissionRequestListener
    ) {
        val requestCode = nextCode()
        // The result arrives later through onRequestPermissionsResult with this same code, which
        // then finds the stored listener.
        requestPermissions(permissions, requestCode)
        pendingListeners.append(requestCode, permissionRequestListener)
    }

    /**
     * 使用 PermissionSettingPage 打开设置页
     */
    @Suppress("unused")
    fun openAppSettingPage(context: Context, settingListener: IRequestSettingCallback) {
        var pageCreator = PermissionSettingPage(this)
        var requestCode = nextCode()
        var isSuccess = pageCreator.start(requestCode)
        if (isSuccess) {
            pendingListeners.append(requestCode, settingListener)
        }
    }

    /**
     * 权限设置页面返回事件
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For an unknown code, get yields null and fails the type check, so nothing is called and
        // the remove has no effect.
        var rawListener = pendingListeners.get(requestCode)
        if (rawListener is IRequestSettingCallback) {
            rawListener.onFromSettingReturn()
        }
        pendingListeners.remove(requestCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so pendingListeners survives while a
        // request is outstanding.
        retainInstance = true
    }

    @TargetApi(23)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 根据请求码映射监听器
        var rawListener = pendingListeners.get(requestCode)
        /*
        notify IPermissionRequestListener onRequestPermissionsResult callback.
         */
        if (rawListener is IPermissionRequestListener) {
            rawListener.onRequestPermissionsResult(permissions, grantResults)
        }

        pendingListeners.remove(requestCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
