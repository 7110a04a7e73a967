package tv.athena.auth.api

import auth.account.NextVerifyInfo

/**
 * sms回调.
 */
interface ISmsLoginCallback : IBaseCallback {
    /** 需要二步回调  */
    fun onNext(bizType: Int, type: Int, stoken: String?, next: NextVerifyInfo)
}
