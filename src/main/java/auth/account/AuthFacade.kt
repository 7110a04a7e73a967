/*
 * Forwards login, verification-code, binding, registration, password and user-update requests to
 * the IAuth stored by setAuth. Every call checks authService first. With no service set, Unit
 * calls do nothing and never invoke the callback passed to them, getOtp returns an empty string,
 * and the Int-returning calls return -1. Any other result comes from the service itself.
 */
package auth.account

import tv.athena.auth.api.IAuthCallBack
import tv.athena.auth.api.IAuthListener
import tv.athena.auth.api.IBindCallback
import tv.athena.auth.api.ISmsCallback
import tv.athena.auth.api.IUserInfoCallBack
import tv.athena.auth.api.hide.IAuth
import tv.athena.auth.api.hide.ICallbackAuth
import tv.athena.auth.api.hide.IThirdAuth
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.ThirdPartyProduct

object AuthFacade {

    /**
     * implName is a fixed string produced on each read and does not depend on authService.
     */
    @JvmStatic
    val implName: String
        get() = "AuthImpl"

    /**
     * A public var, so it can also be replaced or cleared directly; a null value turns every
     * forwarding call into its fallback.
     */
    var authService: IAuth? = null

    /**
     * 空实现，传入的参数被忽略
     */
    fun setCallbackAuth(iAuth: ICallbackAuth?) {
    }

    /**
     * 直接为服务提供者设置IAuth的实现
     */
    fun setAuth(iAuth: IAuth?) {
        authService = iAuth
    }

    /**
     * 空实现，传入的参数被忽略
     */
    fun setThirdAuth(thirdAuth: IThirdAuth?) {
    }

    @JvmStatic
    fun creditLogin(userId: Long, credit: String) {
        authService?.creditLogin(userId, credit)
    }

    @JvmStatic
    fun getOtp(targetAppId: String = ""): String {
        return authService?.getOTP(targetAppId) ?: ""
    }

    @JvmStatic
    fun autoLogin() {
        authService?.autoLogin()
    }

    @JvmStatic
    fun requestVoiceCode(type: Int, phoneNum: String) {
        authService?.requestVoiceCode(type, phoneNum)
    }

    fun verifyEmailCode(
        email: String,
        verifyCode: String,
        type: Int,
        dynCode: String,
        callback: IAuthCallBack
    ): Int {
        return authService?.verifyEmailCode(email, verifyCode, type, dynCode, callback) ?: -1
    }

    @JvmStatic
    fun loginThirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct, extInfo: String) {
        authService?.loginThirdParty(activity, product, extInfo)
    }

    /**
     * Callers see -1 both when no service is set and whenever the service itself returns -1.
     */
    @JvmStatic
    fun verifySmsCode(
            type: Int,
            phoneNum: String,
            verifyCode: String,
            busiType: Int,
            dynCode: String,
            callback: IAuthCallBack
        ): Int {
        return authService?.verifySmsCode(type, phoneNum, verifyCode, busiType, dynCode, callback) ?: -1
    }

    @JvmStatic
    fun bindPhone(type: Int, phoneNum: String, smsCode: String, bindCallback: IBindCallback) {
        authService?.bindPhone(type, phoneNum, smsCode, bindCallback)
    }

    @JvmStatic
    fun requestEmailCode(
        email: String,
        type: Int,
        dynCode: String,
        emailCodeCallback: IAuthCallBack
    ) {
        authService?.requestEmailCode(email, type, dynCode, emailCodeCallback)
    }

    /**
     * With no service set, the listener is neither registered nor removed, whatever the value of
     * enable.
     */
    @JvmStatic
    fun setEventListener(listener: IAuthListener, enable: Boolean) {
        authService?.setEventListener(listener, enable)
    }

    @JvmStatic
    fun loginWithPassword(account: String, password: String, dynCode: String): Int {
        return authService?.loginWithPassword(account, password, dynCode) ?: -1
    }

    @JvmStatic
    fun logout() {
        authService?.logout()
    }

    @JvmStatic
    fun loginWithSms(type: Int, phoneNum: String, smsCode: String) {
        authService?.loginWithSms(type, phoneNum, smsCode)
    }

    @JvmStatic
    fun registerByVerifyCode(
        account: String,
        verifyCode: String,
        password: String,
        dynCode: String,
        authInfoCallback: IUserInfoCallBack
    ) {
        authService?.registerByVerifyCode(account, verifyCode, password, dynCode, authInfoCallback)
    }

    @JvmStatic
    fun requestSmsCode(type: Int, phoneNum: String) {
        authService?.requestSmsCode(type, phoneNum)
    }

    fun modifyPwdByVerifyCode(
        account: String,
        verifyCode: String,
        password: String,
        dynCode: String,
        modifyPwdCallback: IAuthCallBack
    ): Int {
        return authService?.modifyPwdByVerifyCode(account, verifyCode, password, dynCode, modifyPwdCallback) ?: -1
    }

    @JvmStatic
    fun requestSmsWithBusiType(
        type: Int,
        phoneNum: String,
        smsType: String,
        busiType: Int,
        dynCode: String,
        callback: ISmsCallback
    ): Int {
        return authService?.requestSmsWithBusiType(type, phoneNum, smsType, busiType, dynCode, callback) ?: -1
    }

    /**
     * headerUrl is passed here as a String, unlike the Uri held in Account.headUrl.
     */
    @JvmStatic
    fun updateUser(userId: Long, nickName: String, headerUrl: String, newUser: Boolean) {
        authService?.updateUser(userId, nickName, headerUrl, newUser)
    }
}
