package tv.athena.auth.api

/**
 * 匿名登录回调.
 */
interface IAnonyLoginCallback {
    /**
     * 获取匿名登录成功时调用
     *
     * @param uid 用于获取用户的uid
     * @param sToken 凭证
     */
    fun onSuccess(uid: Int, sToken: ByteArray?)

    /**
     * 登录失败时调用
     *
     * @param errType 获取鉴权错误码类型
     * @param errCode 错误码原始值
     * @param errSubCode 业务错误码原始值
     * @param errMsg 获取错误信息
     */
    fun onFail(errType: Int, errCode: Int, errSubCode: Int, errMsg: String?)
}
