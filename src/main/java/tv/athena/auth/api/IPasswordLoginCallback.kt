package tv.athena.auth.api

import auth.account.NextVerifyInfo

/**
 * 密码回调.
 */
interface IPasswordLoginCallback : IBaseCallback {
    /** 需要二步回调  */
    fun onNext(bizType: Int, type: Int, stoken: String?, next: NextVerifyInfo)
}
