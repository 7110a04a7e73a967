package tv.athena.auth.api

import auth.account.NextVerify2

/**
 * sms回调.
 */
interface ISmsLoginCallback : IBaseCallback {
    /** 需要二步回调  */
    fun onNext(bizType: Int, type: Int, stoken: String?, next: NextVerify2)
}
