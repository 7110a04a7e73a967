/*
 * Keeps the state of the current login: a main-thread Handler, the listener, the account being
 * logged in, and two flags. Every login entry point first calls beginLogin, which sets the auto
 * flag and marks the status LOGINING, and then hands the shared loginCallback to the core. A
 * success saves the account and calls onBindService, while a verify step marks the status FAIL and
 * goes to the listener. Code requests and checks use CodeCallback or their own callbacks and leave
 * the login status alone. init must come first: until it sets authCore, calls through the core do
 * nothing or return -1 or "".
 */
package lib.base.auth.core

import android.os.Handler
import android.os.Looper
import app.auth.impl.AccountModel
import app.auth.impl.BaseThirdPartyAuth
import app.empty.log.core.Logger
import auth.account.Account
import auth.account.AccountHolder
import auth.account.NextVerifyInfo
import com.yy.platform.loginlite.IAuthCore
import com.yy.platform.loginlite.ICreditLoginCallback
import com.yy.platform.loginlite.IGetCodeCallback
import com.yy.platform.loginlite.IPasswordLoginCallback
import com.yy.platform.loginlite.ISmsLoginCallback
import com.yy.platform.loginlite.NextVerify
import com.yy.platform.loginlite.YYInfo
import tv.athena.auth.api.AuthFailResult
import tv.athena.auth.api.AuthState
import tv.athena.auth.api.IAnonyLoginCallback
import tv.athena.auth.api.IAuthCallBack
import tv.athena.auth.api.IAuthListener
import tv.athena.auth.api.ISmsCallback
import tv.athena.auth.api.IUserInfoCallBack

/**
 * The sign-in logic under AuthImpl. Each IAuth call is one call to the sign-in core (authCore), and
 * the core's answers reach the listener: a code request as onRequestVerificationCodeRes or
 * onLoginFailed, a login as onBindService with the new account (AuthImpl then binds it, or not, and
 * reports the login) or as onLoginFailed. The first argument that AuthFacade passes as "bizType" is
 * the calling code, and its other arguments keep AuthFacade's meaning whatever IAuth names them.
 */
abstract class AuthBase : BaseThirdPartyAuth() {
    /**
     * Created on the main looper, so work posted through handler() runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null until setListener is called; every listener?. call below is skipped until then.
     */
    private var listener: IAuthListener? = null
    /**
     * Starts as an empty built account and is replaced on each successful login or by saveAccount.
     */
    private var account = Account.AccountBuilder().build()
    private var needLoginInterceptor = false
    /**
     * Set only by beginLogin: true from loginWithUserId and false from every other login, and left
     * unchanged after the login ends.
     */
    private var autoLoginRunning = false

    /**
     * Gives the sign-in core and starts the third-party logins; AuthConfig.apply calls it.
     */
    fun init(core: IAuthCore) {
        authCore = core
        // Calling init again swaps the core for later calls, but callbacks already given to the
        // old core still report to this object.
        applyThirdPartyConfig(false)
    }

    abstract fun onBindService(account: Account)

    /**
     * Reads AuthConfig on every call, as isLogoutOnKickOut and shouldAutoLogin do, so a setter
     * used after apply changes the next answer.
     */
    fun loginRequestType() = AuthConfig.requestType

    fun handler() = handler

    fun reportTag() = statsId

    /** The account of the login in progress, or of the last one. */
    fun account() = account

    fun saveAccount(account: Account) {
        this.account = account
    }

    fun listener() = listener

    fun setListener(listener: IAuthListener?) {
        this.listener = listener
    }

    fun isNeedLoginInterceptor() = needLoginInterceptor

    fun setNeedLoginInterceptor(need: Boolean) {
        needLoginInterceptor = need
    }

    /** Whether the login in progress is an auto-login. */
    fun isAutoLogin() = autoLoginRunning

    /**
     * Asks AccountHolder, not the account field here, which also holds a login that is still in
     * progress.
     */
    fun isLoginValid() = AccountHolder.isLogin()

    /** AuthImpl marks the end of a login here; nothing reads the mark. */
    fun setLoginInProgress(inProgress: Boolean) {
    }

    fun isLogoutOnKickOut() = AuthConfig.autoLogoutWhenKickOut

    fun shouldAutoLogin() = AuthConfig.autoLogin

    /** Logs the saved user in again with the credential the core keeps for him. */
    fun loginWithUserId(uid: Long) {
        // The only caller of beginLogin(true), so isAutoLogin is true only for logins started
        // here.
        beginLogin(true)
        authCore?.creditLogin(uid, loginCallback)
    }

    private fun beginLogin(auto: Boolean) {
        autoLoginRunning = auto
        // Runs before the core call, so the status is already LOGINING by the time any answer
        // arrives.
        AccountModel.updateLoginStatus(AuthState.LOGINING)
    }

    /** A request that needs a further verification step ends there; the listener gets its page. */
    private fun verifyNeeded(codeType: Int, resCode: Int, next: NextVerify?) {
        // The fail type comes from codeType and the page from next's dynamic-verify field, or ""
        // when next is null; the last field is always "".
        listener?.onRequestVerificationCodeRes(
            AuthFailResult(AuthFailResult.toFailType(codeType), resCode, next?.mDynVer ?: "", "")
        )
    }

    /**
     * One object serves SMS, password and credential logins alike, so every login's success,
     * failure and verify step ends in the same handlers.
     */
    private val loginCallback = object : ISmsLoginCallback, IPasswordLoginCallback, ICreditLoginCallback {
        override fun onSuccess(requestId: Int, info: YYInfo) {
            // The same user keeps what was saved of him: name, picture, provider.
            val last = AccountHolder.getLastLoginAccount().takeIf { it.userId == info.mUid }
            // The auto-login mark is AuthConfig's setting at the moment of success, not this
            // login's auto flag.
            saveAccount(
                Account.AccountBuilder(last).withUserId(info.mUid).withNewUser(info.mIsNewUser)
                    .withAutoLogin(AuthConfig.autoLogin).build()
            )
            onBindService(account)
        }

        override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
            onLoginFailed(AuthFailResult(AuthFailResult.toFailType(codeType), resCode, resDesc ?: "", ""))
        }

        override fun onNext(requestId: Int, authCode: Int, resDesc: String?, nextVerify: NextVerify?) {
            // Marked FAIL before the listener is told, so a listener that reads the status sees
            // the login as ended.
            AccountModel.updateLoginStatus(AuthState.FAIL)
            // authCode becomes the fail type, and the result code is always 0 on this path.
            verifyNeeded(authCode, 0, nextVerify)
        }

        // The short form carries no code, so it takes code 4 and an empty description, the same
        // code the code request's verify step uses.
        override fun onNext(requestId: Int, nextVerify: NextVerify?) = onNext(requestId, 4, "", nextVerify)
    }

    private fun requestCode(countryCode: Int, mobile: String, type: String) {
        // Not a login: there is no beginLogin, so the login status and the auto flag stay as they
        // were. The code length is AuthConfig's smsLength, "6" unless it has been set.
        authCore?.getSms(formatPhoneNumber(countryCode, mobile), type, AuthConfig.smsLength, "", object : IGetCodeCallback {
            override fun onSuccess(requestId: Int) {
                // A code request's success and its verify step both reach the listener as
                // onRequestVerificationCodeRes and are told apart by the fail type.
                listener?.onRequestVerificationCodeRes(AuthFailResult(AuthFailResult.FailType.SUCCESS, 0, "", ""))
            }

            override fun onNext(requestId: Int, nextVerify: NextVerify?) = verifyNeeded(4, 0, nextVerify)

            override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
                // A failed code request is reported as onLoginFailed, the same listener call that
                // a failed login reaches.
                listener?.onLoginFailed(AuthFailResult(AuthFailResult.toFailType(codeType), resCode, resDesc ?: "", ""))
            }
        })
    }

    /** Hands a code request's or check's answer to a callback of the app. */
    private class CodeCallback(
        private val success: (Int) -> Unit,
        private val next: (Int, NextVerifyInfo) -> Unit,
        private val fail: (Int, Int, Int, String) -> Unit
    ) : IGetCodeCallback {
        /**
         * Both app callback types map the same way: success and failure pass through, and a verify
         * step becomes onNext with code 0 and an empty description.
         */
        constructor(callback: IAuthCallBack) :
            this(callback::onSuccess, { id, next -> callback.onNext(id, 0, "", next) }, callback::onFail)

        constructor(callback: ISmsCallback) :
            this(callback::onSuccess, { id, next -> callback.onNext(id, 0, "", next) }, callback::onFail)

        override fun onSuccess(requestId: Int) = success(requestId)

        /**
         * The verify info carries code 0 and the dynamic-verify field, or "" when nextVerify is
         * null.
         */
        override fun onNext(requestId: Int, nextVerify: NextVerify?) =
            next(requestId, NextVerifyInfo(0, nextVerify?.mDynVer ?: "", ""))

        override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) =
            fail(requestId, codeType, resCode, resDesc ?: "")
    }

    /**
     * requestSmsCode sends type "0" and requestVoiceCode type "1"; in both, bizType is the calling
     * code that formatPhoneNumber applies to the number.
     */
    override fun requestSmsCode(bizType: Int, mobile: String) = requestCode(bizType, mobile, "0")

    override fun requestSmsCode(bizType: Int, mobile: String, areaCode: String) = requestSmsCode(bizType, mobile)

    override fun requestVoiceCode(bizType: Int, mobile: String) = requestCode(bizType, mobile, "1")

    override fun requestVoiceCode(bizType: Int, mobile: String, areaCode: String) = requestVoiceCode(bizType, mobile)

    override fun loginWithSms(bizType: Int, phone: String, code: String) = loginWithSms(bizType, phone, code, "")

    /**
     * extra goes to the core as given; the four-argument overload sends "".
     */
    override fun loginWithSms(bizType: Int, phone: String, code: String, extra: String) {
        beginLogin(false)
        authCore?.smsLogin(formatPhoneNumber(bizType, phone), code, extra, loginCallback)
    }

    override fun loginWithPassword(phone: String, password: String) = loginWithPassword(phone, password, "")

    override fun loginWithPassword(phone: String, password: String, autologin: Boolean, refreshToken: Boolean): Int {
        beginLogin(false)
        return authCore?.passwordLogin(phone, password, "", autologin, true, loginCallback) ?: -1
    }

    override fun loginWithPassword(phone: String, password: String, code: String): Int {
        beginLogin(false)
        // Here the auto-login choice comes from AuthConfig, whereas the four-argument form takes
        // it from the caller.
        return authCore?.passwordLogin(phone, password, code, AuthConfig.autoLogin, true, loginCallback) ?: -1
    }

    override fun creditLogin(uid: Long) {
        // Makes the same core call as loginWithUserId but marks the login as manual.
        beginLogin(false)
        authCore?.creditLogin(uid, loginCallback)
    }

    override fun creditLogin(uid: Long, credit: String) {
        beginLogin(false)
        // Sends the given credential instead of the one the core keeps.
        authCore?.creditLogin(uid, credit, loginCallback)
    }

    override fun getOTP(appId: String): String = authCore?.getOTP(appId) ?: ""

    override fun logout() {
        super.logout()
        authCore?.logout()
    }

    override fun updateUser(uid: Long, nickName: String, iconUrl: String, isUpdate: Boolean) {
        // Only the local account model changes; the core is not told.
        AccountModel.updateUser(uid, nickName, iconUrl)
    }

    override fun requestEmailCode(emailAddr: String, type: Int, callback: IAuthCallBack) =
        requestEmailCode(emailAddr, type, "", callback)

    override fun requestEmailCode(emailAddr: String, type: Int, extra: String, callback: IAuthCallBack) {
        authCore?.getEmailCode(emailAddr, type, extra, CodeCallback(callback))
    }

    /**
     * Returns the core's result, or -1 without a core, as every Int-returning call here does.
     */
    override fun verifyEmailCode(emailAddr: String, verifyCode: String, type: Int, extra: String, callback: IAuthCallBack) =
        authCore?.verifyEmailCode(emailAddr, verifyCode, type, extra, CodeCallback(callback)) ?: -1

    override fun verifyEmailCode(emailAddr: String, verifyCode: String, type: Int, callback: IAuthCallBack) =
        verifyEmailCode(emailAddr, verifyCode, type, "", callback)

    override fun requestSmsWithBusiType(
        bizType: Int, mobile: String, smsType: String, useType: Int, extra: String, callback: ISmsCallback
    ) = authCore?.getBusinessSms(formatPhoneNumber(bizType, mobile), smsType, useType, extra, CodeCallback(callback)) ?: -1

    override fun verifySmsCode(
        bizType: Int, mobile: String, verifyCode: String, useType: Int, extra: String, callback: IAuthCallBack
    ) = authCore?.verifySmsCode(formatPhoneNumber(bizType, mobile), verifyCode, useType, extra, CodeCallback(callback)) ?: -1

    override fun registerByVerifyCode(
        account: String, verifyCode: String, password: String, extra: String, callback: IUserInfoCallBack
    ) {
        // Registering does not log in: success reaches only the callback, with no saveAccount or
        // onBindService.
        authCore?.register(account, verifyCode, password, extra, object : IPasswordLoginCallback {
            override fun onSuccess(requestId: Int, info: YYInfo) = callback.onSuccess(requestId, info.mUid, info.mIsNewUser)

            // A verify step is reported as a failure, with authCode as the code type, result code
            // 0, and the dynamic-verify field as the description.
            override fun onNext(requestId: Int, authCode: Int, resDesc: String?, nextVerify: NextVerify?) =
                callback.onFail(requestId, authCode, 0, nextVerify?.mDynVer ?: "")

            override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) =
                callback.onFail(requestId, codeType, resCode, resDesc ?: "")
        })
    }

    /**
     * This overload takes password before verifyCode and forwards the two swapped into the
     * five-argument order.
     */
    override fun registerByVerifyCode(account: String, password: String, verifyCode: String, callback: IUserInfoCallBack) =
        registerByVerifyCode(account, verifyCode, password, "", callback)

    override fun modifyPwdByVerifyCode(account: String, verifyCode: String, password: String, callback: IAuthCallBack) =
        modifyPwdByVerifyCode(account, verifyCode, password, "", callback)

    override fun modifyPwdByVerifyCode(
        account: String, verifyCode: String, password: String, extra: String, callback: IAuthCallBack
    ) = authCore?.modifyPassword(account, verifyCode, password, extra, CodeCallback(callback)) ?: -1

    /** The anonymous session is a bind on the service channel (RalreToPlugin.anonymousLogin); the core has none. */
    override fun anonymousLogin(uid: Long, callback: IAnonyLoginCallback) = -1

    /** The sign-in core offers no bind by token. */
    override fun bindPhoneByToken(
        token: String, openId: Long, phone: String, areaCode: String, code: String, password: String,
        loginType: String, extra: String, loginExt: Map<String, String>, callback: IAuthCallBack
    ) = -1

    override fun onBusinessFail(event: Long, errCode: Int, errMsg: String) {
        Logger.info("AuthBase", "onBusinessFail event: $event, errCode: $errCode, errMsg: $errMsg")
    }
}
