/*
 * Declares callback-based third-party login. thirdLogin takes an OAuth token and openId, with or
 * without an autologin flag. thirdBindLogin takes loginType as a String, plus extra and loginExt.
 * loginThirdParty is driven by an activity and a ThirdPartyProduct. Every method reports through
 * an IThirdLoginCallback.
 */
package tv.athena.auth.api.hide

import tv.athena.auth.api.IThirdLoginCallback
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.ThirdPartyProduct

interface IThirdAuth {
    /**
     * 通过第三方登录
     */
    fun thirdLogin(
        oauthToken: String,
        openId: String,
        loginType: Int,
        loginSvr: String,
        logo: String,
        phone: String,
        autologin: Boolean,
        callback: IThirdLoginCallback
    ): Int

    /**
     * 通过第三方登录
     */
    fun thirdLogin(
        oauthToken: String,
        openId: String,
        loginType: Int,
        loginSvr: String,
        logo: String,
        phone: String,
        callback: IThirdLoginCallback
    ): Int

    /**
     * 绑定第三方
     */
    fun thirdBindLogin(
        oauthToken: String,
        openId: String,
        loginType: String,
        loginSvr: String,
        logo: String,
        phone: String,
        extra: String,
        loginExt: Map<String, String>,
        callback: IThirdLoginCallback
    ): Int

    /**
     * 建议使用service方式的登录
     */
    fun loginThirdParty(
        activity: AeFragmentActivity,
        product: ThirdPartyProduct,
        reason: String,
        callback: IThirdLoginCallback
    )
}
