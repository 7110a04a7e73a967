/*
 * Reports how an SMS request ended: a uid, next-step verification data, or error codes.
 */
package tv.athena.auth.api

import auth.account.NextVerifyInfo

interface ISmsCallback {
    fun onSuccess(uid: Int)
    fun onNext(bizType: Int, type: Int, stoken: String, next: NextVerifyInfo)
    fun onFail(errType: Int, errCode: Int, subCode: Int, errMsg: String)
}
