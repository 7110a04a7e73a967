/*
 * Adds to IBaseCallback a separate failure report for third-party SDK login.
 */
package tv.athena.auth.api

import tv.athena.auth.api.AuthFailResult.FailType

/**
 * 第三方登录回调
 */
interface IThirdLoginCallback : IBaseCallback {
    fun onThirdSdkLoginFail(failType: FailType, code: Int, message: String)
}
