/*
 * Describes a request to open the permission settings page and be told when the user returns.
 * After activity is set and an action is passed to onReturn, start hands this object to a fragment
 * that PermissionHelper finds or adds. onFromSettingReturn then runs the stored action on the main
 * handler after 100 ms.
 */
package app.permission.setting

import androidx.fragment.app.FragmentActivity
import tv.athena.util.permissions.helper.Action
import tv.athena.util.permissions.helper.PermissionHelper
import tv.athena.util.permissions.setting.IRequestSettingCallback
import tv.athena.util.permissions.setting.ISettingRequest

/**
 * Description: 权限请求描述器 设置页
 */
class PermissionSettingRequest  : IRequestSettingCallback, ISettingRequest {

    private var returnAction: Action<Unit>? = null
    fun getReturnAction():Action<Unit>? =returnAction

    override fun onFromSettingReturn() {
        PermissionHelper.mainHandler.postDelayed({
            getReturnAction()?.onAction(Unit)
        }, 100)
    }

    override fun onReturn(returnAction: Action<Unit>): ISettingRequest {
        this.returnAction = returnAction
        return this

    }

    /**
     * Must be assigned before start; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var activity: FragmentActivity

    override fun start(){
        val fragmentManager = activity.supportFragmentManager
        val fragment = PermissionHelper.findOrAddFragment(fragmentManager)
        fragment.requestSetting(activity, this)
    }

}
