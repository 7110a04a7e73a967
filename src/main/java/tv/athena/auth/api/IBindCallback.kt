package tv.athena.auth.api

/**
 * 绑定回调
 */
interface IBindCallback {
    /**
     * 绑定成功
     */
    fun onBindSuccess()

    /**
     * 绑定失败
     */
    fun onBindFailed(result: AuthFailResult)
}
