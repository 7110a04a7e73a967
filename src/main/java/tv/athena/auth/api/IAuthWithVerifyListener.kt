package tv.athena.auth.api

import auth.account.NextVerifyInfo

/**
 * 鉴权接口用于监听登录、账号信息等事件状态的改变.
 */
interface IAuthWithVerifyListener : IAuthListener {

    /**
     * 获取验证信息
     */
    fun onLoginNextVerify(result: NextVerifyInfo)
}
