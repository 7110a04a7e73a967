package tv.athena.auth.api

/**
 * 注册回调
 */
interface IUserInfoCallBack {
    /**
     * 注册成功
     * @param uid 注册账号生成的uid
     */
    fun onSuccess(bizType: Int, uid: Long, newUser: Boolean)

    /**
     * 注册失败
     * @param errType 回传鉴权错误码类型
     * @param errCode 回传错误码原始值
     * @param errMsg 回传错误信息
     */
    fun onFail(bizType: Int, errType: Int, errCode: Int, errMsg: String)
}
