package tv.athena.auth.api

import auth.account.Account

/**
 * 鉴权接口用于监听登录、账号信息等事件状态的改变.
 */
interface IAuthListener {
    /**
     * 已经触发登录请求
     * @param autoAccount login的前一个account
     */
    fun onLoginInterceptor(autoAccount: Account)

    /**
     * 获取登录成功并保存
     *
     * @param account 保存的Account
     */
    fun onLoginSuccess(account: Account)

    /**
     * 获取登录失败
     * @param result 失败结果
     */
    fun onLoginFailed(result: AuthFailResult)

    /**
     * 获取登出成功（被踢出/主动登出均会触发）
     */
    fun onLoginCancel()

    /**
     * 请求带验证请求（如图片验证码、语音验证码等）后，回传验证失败信息
     */
    fun onRequestVerificationCodeRes(result: AuthFailResult)
}
