package tv.athena.auth.api

import auth.account.Account
import tv.athena.auth.api.AuthFailResult.FailType

/**
 * 基础回调
 */
interface IBaseCallback {
    /** 登录失败  */
    fun onLoginFail(failType: FailType, code: Int, message: String, backCode: String)

    /** 登录成功  */
    fun onSuccess(account: Account)

    /** 三方解绑失败，只有解除绑定三方的登录接口会回调  */
    fun onBindFail(failType: Int, code: Int, message: String)
}
