/*
 * Bridges the app's auth API to a login SDK core. Each method logs, and the login methods call
 * beginLogin, then forward to authCore with an SDK callback that routes outcomes into the
 * inherited BaseLogin helpers handleFail, handleLoginResult and handleSameAccount. A null authCore
 * turns every SDK request into a no-op; loginWithPassword then returns -1. Password and SMS
 * further-verification steps return early if isCancelled, otherwise set AccountModel's status to
 * FAIL, report a metric and pass the caller a NextVerifyInfo. Credit logins send a
 * further-verification step into handleFail with authCode 4.
 */
package app.auth.impl

import auth.account.AccountHolder
import auth.account.NextVerifyInfo
import app.log.LogHelper
import app.core.util.stats.MetricsReporter
import com.yy.platform.loginlite.IAnonymousLoginCallback
import com.yy.platform.loginlite.IAuthCore
import com.yy.platform.loginlite.NextVerify
import com.yy.platform.loginlite.YYInfo
import tv.athena.auth.api.AuthState
import tv.athena.auth.api.IAnonyLoginCallback
import tv.athena.auth.api.ICreditLoginCallback
import tv.athena.auth.api.IPasswordLoginCallback
import tv.athena.auth.api.ISmsCallback
import tv.athena.auth.api.ISmsLoginCallback
import tv.athena.auth.api.hide.ICallbackAuth

/**
 * smsLength is passed unchanged as the code-length argument to getSms, and appId tags every metric
 * and goes to BaseLogin.
 */
class LoginAuth(
    private val authCore: IAuthCore?,
    private val smsLength: String,
    val appId: Int,
    isDebug: Boolean
) : BaseLogin(appId, isDebug), ICallbackAuth {

    override fun requestSmsCode(
        countryCode: Int,
        phoneNum: String,
        dynCode: String,
        callback: ISmsCallback
    ) {
        LogHelper.logInfo("requestSmsCode countryCode:$countryCode phoneNum: $phoneNum")
        MetricsReporter.report(appId, "requestSmsCode", "click", 1)
        val authCallback = BaseLogin.CallbackWrapper(callback, "requestSmsCode")
        // requestSmsCode and requestVoiceCode differ only in getSms's second argument: "0" here,
        // "1" there.
        authCore?.getSms(formatPhone(countryCode, phoneNum), "0", smsLength, dynCode, authCallback)
    }

    override fun requestVoiceCode(countryCode: Int, phoneNum: String, dynCode: String, callback: ISmsCallback) {
        LogHelper.logInfo("requestVoiceCode countryCode:$countryCode phoneNum: $phoneNum")
        MetricsReporter.report(appId, "requestVoiceCode", "click", 1)
        val authCallback = BaseLogin.CallbackWrapper(callback, "requestVoiceCode")
        authCore?.getSms(formatPhone(countryCode, phoneNum), "1", smsLength, dynCode, authCallback)
    }

    /**
     * Reads through AccountHolder and needs both a stored uid and the stored autoLogin flag.
     */
    override fun hasbeenLogin(): Boolean {
        val lastLoginAccount = AccountHolder.getLastLoginAccount()
        return lastLoginAccount.userId != 0L &&  lastLoginAccount.isAutoLogin()
    }

    override fun loginWithPassword(
        account: String,
        password: String,
        dynCode: String,
        callback: IPasswordLoginCallback
    ): Int {
        // The short overload fixes autoLogin to false.
        return loginWithPassword(account, password, dynCode, false, callback);
    }

    override fun loginWithPassword(
        account: String,
        password: String,
        dynCode: String,
        autoLogin: Boolean,
        callback: IPasswordLoginCallback
    ): Int {
        LogHelper.logInfo("loginWithPassword account: $account")
        beginLogin(callback, "loginWithPassword")
        // Returns the SDK's value, or -1 when authCore is null.
        return authCore?.passwordLogin(account, password, dynCode, autoLogin, true, object : com.yy.platform.loginlite.IPasswordLoginCallback {
            override fun onFail(requestId: Int, authCode: Int, resCode: Int, resDesc: String?) {
                handleFail(callback, "loginWithPassword", requestId, authCode, resCode, resDesc, "")
            }

            override fun onNext(requestId: Int, authCode: Int, resDesc: String?, nextVerify: NextVerify?) {
                LogHelper.logInfo("loginWithPassword" + " onNext,requestId:" + requestId + ", authCode:" + authCode + ", resDesc:" + resDesc)
                // Checked before any state change, so a cancelled login leaves the status and the
                // caller's callback untouched.
                if (isCancelled()) return
                clearLoginState()
                AccountModel.updateLoginStatus(AuthState.FAIL)
                MetricsReporter.reportCode(appId, "onNext", 1, authCode.toString())
                callback.onNext(
                    requestId,
                    authCode,
                    resDesc,
                    NextVerifyInfo(authCode, nextVerify?.mDynVer ?: "", resDesc ?: "")
                )
            }

            override fun onSuccess(requestId: Int, yyInfo: YYInfo?) {
                handleLoginResult(callback, yyInfo, "loginWithPassword")
            }
        }) ?: -1
    }

    override fun loginWithSms(
        countryCode: Int,
        phoneNum: String,
        smsCode: String,
        dynCode: String,
        callback: ISmsLoginCallback
    ) {
        LogHelper.logInfo("loginWithSms countryCode: $countryCode, phone: $phoneNum")
        beginLogin(callback, "loginWithSms")
        authCore?.smsLogin(formatPhone(countryCode, phoneNum), smsCode, dynCode, object : com.yy.platform.loginlite.ISmsLoginCallback {
            override fun onFail(requestId: Int, authCode: Int, resCode: Int, resDesc: String?) {
                handleFail(callback, "loginWithSms", requestId, authCode, resCode, resDesc, "")
            }

            // The SDK declares NextVerify non-null here, so dynVerify is read without a safe call,
            // unlike the password flow.
            override fun onNext(requestId: Int, authCode: Int, resDesc: String?, dynVerify: NextVerify) {
                LogHelper.logInfo("loginWithSms" + " onNext,requestId:" + requestId + ", authCode:" + authCode + ", resDesc:" + resDesc)
                if (isCancelled()) return
                clearLoginState()
                AccountModel.updateLoginStatus(AuthState.FAIL)
                MetricsReporter.reportCode(appId, "onNext", 1, authCode.toString())
                callback.onNext(
                    requestId,
                    authCode,
                    resDesc,
                    NextVerifyInfo(authCode, dynVerify.mDynVer ?: "", resDesc ?: "")
                )
            }

            override fun onSuccess(requestId: Int, yyInfo: YYInfo?) {
                handleLoginResult(callback, yyInfo, "loginWithSms")
            }
        })
    }

    /**
     * Sends no metric and calls no beginLogin; results go straight through AnonymousLoginAdapter.
     */
    override fun anonymousLogin(terminalType: Long, callback: IAnonyLoginCallback) {
        LogHelper.logInfo("anonymousLogin terminalType=$terminalType")
        authCore?.anonymousLogin(terminalType, AnonymousLoginAdapter(callback))
    }

    override fun creditLogin(uid: Long, callback: ICreditLoginCallback) {
        LogHelper.logInfo("creditLogin uid=$uid")
        beginLogin(callback, "creditLogin")
        authCore?.creditLogin(uid, object : com.yy.platform.loginlite.ICreditLoginCallback {
            override fun onSuccess(requestId: Int, yyInfo: YYInfo?) {
                val last = AccountHolder.getLastLoginAccount()
                LogHelper.logInfo("onSuccess YYInfo: ${yyInfo?.mUid}, account: ${last.userId}")
                // For example, if the stored uid is 1001 and the SDK returns 1001, the stored
                // account is reused through handleSameAccount. A null yyInfo never equals the
                // stored uid, so it goes to handleLoginResult.
                if (yyInfo?.mUid == last.userId) {
                    handleSameAccount(callback, last, "creditLogin")
                } else {
                    handleLoginResult(callback, yyInfo, "creditLogin")
                }
            }

            override fun onFail(requestId: Int, authCode: Int, resCode: Int, resDesc: String?) {
                handleFail(callback, "creditLogin", requestId, authCode, resCode, resDesc, "")
            }

            override fun onNext(requestId: Int, nextVerify: NextVerify?) {
                // The caller's callback has no onNext, so a further step ends the login as a failure.
                handleFail(callback, "creditLogin", requestId, 4, 0, nextVerify?.mDynVer, "")
            }

        })
    }

    override fun creditLogin(uid: Long, credit: String, callback: ICreditLoginCallback) {
        LogHelper.logInfo("creditLogin uid=$uid")
        // An empty credit is only logged, and the request is still sent.
        if (credit.isEmpty()) {
            LogHelper.logInfo("creditLogin credit is empty")
        }
        beginLogin(callback, "creditLogin")
        authCore?.creditLogin(uid, credit, object : com.yy.platform.loginlite.ICreditLoginCallback {
            // This overload receives a non-null YYInfo, so mUid is read without a safe call.
            override fun onSuccess(requestId: Int, yyInfo: YYInfo) {
                val last = AccountHolder.getLastLoginAccount()
                LogHelper.logInfo("onSuccess YYInfo: ${yyInfo.mUid}, account: ${last.userId}")
                if (yyInfo.mUid == last.userId) {
                    handleSameAccount(callback, last, "creditLogin")
                } else {
                    handleLoginResult(callback, yyInfo, "creditLogin")
                }
            }

            override fun onFail(requestId: Int, authCode: Int, resCode: Int, resDesc: String?) {
                handleFail(callback, "creditLogin", requestId, authCode, resCode, resDesc, "")
            }

            override fun onNext(requestId: Int, nextVerify: NextVerify?) {
                // The caller's callback has no onNext, so a further step ends the login as a failure.
                handleFail(callback, "creditLogin", requestId, 4, 0, nextVerify?.mDynVer, "")
            }

        })
    }
    /**
     * Passes SDK anonymous-login results to the app callback unchanged, without touching
     * AccountModel or metrics.
     */
    class AnonymousLoginAdapter(private val callback: IAnonyLoginCallback) : IAnonymousLoginCallback {

        override fun onFail(requestId: Int, authCode: Int, resCode: Int, resDesc: String?) {
            callback.onFail(requestId, authCode, resCode, resDesc)
        }

        override fun onSuccess(requestId: Int, data: ByteArray?) {
            // The returned account is discarded; only the call itself happens here.
            AccountHolder.getLastLoginAccount()
            LogHelper.logInfo("anonymousLogin onSuccess")
            callback.onSuccess(requestId, data)
        }
    }
}
