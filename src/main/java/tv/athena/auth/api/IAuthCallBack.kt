package tv.athena.auth.api

import auth.account.NextVerifyInfo

/**
 * 鉴权回调.
 */
interface IAuthCallBack {
    /**
     * 获取成功时调用
     *
     * @param uid 获取用户的uid
     */
    fun onSuccess(uid: Int)

    /**
     * 业务验证时调用
     *
     * @param bizType 回传业务类型
     * @param next 验证信息包含验证类型及各验证类型的相关信息
     */
    fun onNext(bizType: Int, token: Int, stoken: String, next: NextVerifyInfo)

    /**
     * 获取失败时调用
     *
     * @param errType 回传鉴权错误码类型
     * @param errCode 回传错误码原始值
     * @param subCode 回传业务错误码原始值
     * @param errMsg 回传错误信息
     */
    fun onFail(errType: Int, errCode: Int, subCode: Int, errMsg: String)
}
