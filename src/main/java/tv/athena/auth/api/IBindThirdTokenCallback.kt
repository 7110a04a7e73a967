package tv.athena.auth.api

/**
 * 第三方登录绑定手机号
 */
interface IBindThirdTokenCallback {
    /**
     * 登录或注册验证成功，返回信息
     */
    fun onBindSuccess()

    /**
     * 登录或注册验证失败
     */
    fun onBindFailed(result: AuthFailResult)
}
