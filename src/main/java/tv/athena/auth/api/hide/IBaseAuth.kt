/*
 * Declares third-party login, phone binding, and third-party bind and unbind; IAuth extends it.
 * The token-based thirdLogin forms take the OAuth token and openId directly and return an Int. The
 * activity-based forms take an AeFragmentActivity and a ThirdPartyProduct and return nothing. Only
 * bindPhone and bindThirdParty take a callback.
 */
package tv.athena.auth.api.hide

import tv.athena.auth.api.IBindCallback
import tv.athena.auth.api.IBindThirdTokenCallback
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.ThirdPartyProduct

interface IBaseAuth {
    /**
     * 通过第三方登录
     */
    fun thirdLogin(
        oauthToken: String,
        openId: String,
        loginType: Int,
        loginSvr: String,
        logo: String,
        phone: String
    ): Int

    /**
     * 通过第三方登录绑定手机号
     */
    fun thirdLoginWithBindPhone(
        oauthToken: String,
        openId: String,
        loginType: Int,
        loginSvr: String,
        logo: String,
        phone: String
    ): Int

    /**
     * 绑定手机号
     */
    fun bindPhone(bizType: Int, phone: String, smsVerify: String, callback: IBindCallback)

    /**
     * 通过第三方登录
     * 使用SDK服务实现方式
     */
    fun loginThirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct, reason: String)

    /**
     * Takes the same arguments as loginThirdParty and, like it, returns nothing and takes no
     * callback.
     */
    fun loginThirdPartyWithBindPhone(
        activity: AeFragmentActivity,
        product: ThirdPartyProduct,
        reason: String
    )

    /**
     * 绑定第三方
     */
    fun bindThirdParty(
        activity: AeFragmentActivity,
        product: ThirdPartyProduct,
        reason: String,
        callback: IBindThirdTokenCallback
    )

    /**
     * 解绑第三方
     */
    fun unbindThirdParty(
        activity: AeFragmentActivity,
        product: ThirdPartyProduct,
        account: String,
        password: String,
        areaCode: String,
        smsVerify: String,
        reason: String
    )

    class Marker
}
