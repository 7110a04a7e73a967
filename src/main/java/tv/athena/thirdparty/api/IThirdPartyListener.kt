/*
 * Receives third-party events per product: success with user info, failure with result and
 * throwable, or cancel.
 */
package tv.athena.thirdparty.api

import app.thirdparty.login.ThirdPartyUserInfo

/**
 * 触发各个事件
 */
interface IThirdPartyListener {
    fun onTPLSuccess(thirdAccount:ThirdPartyProduct, userInfo: ThirdPartyUserInfo)
    fun onTPLFailed(thirdAccount: ThirdPartyProduct, failResult: ThirdPartyFailResult, throwable: Throwable)
    fun onCancel(thirdAccount: ThirdPartyProduct)
}
