/*
 * Runs the account login flow as a single AuthImpl instance built on AuthBase, with results going
 * to one IAuthListener, the status in AccountModel, and the accounts in AccountHolder. Auto-login
 * takes the last login account and calls loginWithUserId. The bind step then runs in
 * onBindService. When the switch is on, it binds the user through AuthBindService, and
 * BindCallback later chooses between onLoginSuccess and the listener's interceptor. If the service
 * is not yet connected, autoLogin registers this object with SlyBridgeFacade, so the next
 * AuthStatusMessage reaches serviceStateChange and tries again. The isBound flag is written only
 * by the bind and unbind callbacks.
 */
package tv.athena.auth.impl

import lib.app.annotation.MessageHandler
import app.empty.log.core.Logger
import app.util.metrics.MetricsReporter
import app.sly.SlyBridgeFacade
import app.auth.impl.AccountModel
import lib.base.auth.core.AuthBase
import lib.base.auth.core.AuthConfig
import app.auth.message.EmptyMessage
import app.auth.message.ResultMessage
import app.auth.message.UidMessage
import app.auth.model.AuthBindResponse
import app.auth.model.AuthServiceFailResult
import app.auth.model.AuthStatusMessage
import auth.account.Account
import auth.account.AccountHolder
import tv.athena.auth.api.AuthFailResult
import tv.athena.auth.api.AuthState
import tv.athena.auth.api.IAuthListener
import tv.athena.auth.api.LoginRequestType
import tv.athena.auth.impl.service.AuthBindCallback
import tv.athena.auth.impl.service.AuthBindService
import tv.athena.auth.impl.service.AuthConnectStatus
import tv.athena.auth.impl.service.AuthServiceTokenType
import tv.athena.auth.impl.service.AuthTokenProvider
import tv.athena.auth.impl.service.AuthUnbindCallback

class AuthImpl private constructor() : AuthBase() {

    // Whether the auth service is currently bound
    private var isBound = false

    /**
     * Does nothing while a login is running. The Service request type needs a connected service;
     * otherwise it arms the retry path and gives up for now. The Http type logs in at once, and
     * any other type does nothing.
     */
    override fun autoLogin() {
        if (AccountHolder.loginStatus == AuthState.LOGINING) {
            Logger.info(TAG, "autoLogin() auth is logging , skip autoLogin")
            return
        }

        when (loginRequestType()) {
            LoginRequestType.Service -> {
                if (AuthBindService.connectStatus == AuthConnectStatus.CONNECTED)
                    AutoLoginAction.doAutoLogin()
                else {
                    AuthBindService.subscribeEvents()
                    // This registration lets AuthStatusMessage reach serviceStateChange;
                    // AutoLoginAction.doAutoLogin removes it once auto-login actually runs.
                    SlyBridgeFacade.registerObserver(this)
                    Logger.error(TAG, "autoLogin() Service connect status is ${AuthBindService.connectStatus}, do autoLogin error.")
                }
            }
            LoginRequestType.Http -> AutoLoginAction.doAutoLogin()
            else -> Unit
        }
    }

    /**
     * Returns a code instead of calling the listener: -10 when a login is running, 0 once
     * loginWithUserId has started, -8 or -9 when there is nothing to log in. It does not check the
     * connect status or the request type.
     */
    override fun autoLoginNow(): Int {

        if (AccountHolder.loginStatus == AuthState.LOGINING) {
            Logger.info(TAG, "autoLoginNow() isLogining , skip autoLoginNow")
            return -10
        }
        MetricsReporter.report(reportTag(), "autoLogin", "click", 1)

        Logger.info(TAG, "autoLoginNow() Service connect status is ${AuthBindService.connectStatus}")
        MetricsReporter.report(reportTag(), "autoLogin", "connect", 1)

        val lastAccount = AccountHolder.getLastLoginAccount()
        val lastLogoutAccount = AccountHolder.getLastLogoutAccount()

        // Example: a last account with userId 42 and autoLogin false returns -8, while userId 0
        // returns -9 whatever its flag.
        return if (lastAccount.userId != 0L && lastAccount.autoLogin) {
            AccountModel.updateLoginStatus(AuthState.LOGINING)
            loginWithUserId(lastAccount.userId)
            0
        } else {
            if (lastAccount.userId != 0L)
                -8
            else -9
        }
    }

    override fun logout() {
        super.logout()

        Logger.info(TAG, "logout")
        // unbindCallback clears isBound only if the unbind succeeds.
        AuthBindService.unbindService(unbindCallback)

        AccountModel.updateLoginStatus(AuthState.NOTLOGIN)

        // The current account must be saved as the last logout account here, before it is replaced
        // with an empty account below.
        AccountHolder.updateLastLogoutAccount(AccountHolder.currentAccount)

        // If the user logging out is the stored last login user, that stored copy gets autoLogin
        // turned off. Later auto-logins then yield -8 instead of signing this user back in.
        if (AccountHolder.uid == AccountHolder.getLastLoginAccount().userId) {
            Account.AccountBuilder(AccountHolder.getLastLoginAccount())
                    .withAutoLogin(false).build().also {
                        AccountHolder.updateLastLoginAccount(it)
                    }
        }

        AccountHolder.updateCurrentAccount(Account.AccountBuilder().build())

        SlyBridgeFacade.sendMessage(EmptyMessage())

    }

    /**
     * With the switch on, binding is asynchronous and the result arrives in bindCallback; the
     * token comes from OtpTokenProvider. With it off, the login succeeds at once with account()
     * marked as logged in.
     */
    override fun onBindService(account: Account) {
        if (AuthConfig.switches.isOn()){
            // Passing null drops every pending callback and message on handler(), so nothing
            // queued earlier runs after this step. The same reset starts onLoginCancel,
            // onLoginFailed and onLoginSuccess.
            handler().removeCallbacksAndMessages(null)
            Logger.info(TAG, "onBindService account: $account")
            saveAccount(account)
            MetricsReporter.report(reportTag(), "onBindService", "click", 1)
            AuthBindService.bindService(account.userId, AuthServiceTokenType.TYPE_NEW_UDB_TOKEN.value, OtpTokenProvider(), bindCallback)
        }else {
            saveAccount(account)
            Account.AccountBuilder(account()).withLoggedIn(true).build()
                .also {
                    onLoginSuccess(it)
                }
        }
    }

    override fun onLoginCancel() {
        handler().removeCallbacksAndMessages(null)
        Logger.info(TAG, "onLoginCancel")
        AccountModel.updateLoginStatus(AuthState.NOTLOGIN)
        listener()?.onLoginCancel()
    }

    /**
     * The listener hears about every failure. A resultCode of 0 still reaches it but leaves the
     * login status unchanged and sends no error metric.
     */
    override fun onLoginFailed(result: AuthFailResult) {
        handler().removeCallbacksAndMessages(null)
        Logger.info(TAG, "onLoginFailed: $result")
        listener()?.onLoginFailed(result)
        if (result.resultCode != 0) {
            AccountModel.updateLoginStatus(AuthState.FAIL)
            MetricsReporter.reportError(reportTag(), "onLoginFailed", 1, result.resultCode.toString())
        }

    }

    override fun onLoginSuccess(account: Account) {
        handler().removeCallbacksAndMessages(null)
        Logger.info(TAG, "onLoginSuccess account: $account")
        // The status and both stored accounts are updated before the listener runs, so the
        // listener already sees the new login state.
        AccountModel.updateLoginStatus(AuthState.SUCCESS)
        AccountHolder.updateCurrentAccount(account)
        AccountHolder.updateLastLoginAccount(account)

        listener()?.onLoginSuccess(account)

        SlyBridgeFacade.sendMessage(UidMessage(account.userId))

        // The same success is counted under "autoLogin" or "onLoginSuccess", depending on
        // isAutoLogin().
        MetricsReporter.report(reportTag(), if (isAutoLogin()) "autoLogin" else "onLoginSuccess", "suc", 1)

    }

    override fun removeEventListener(listener: IAuthListener) {
        Logger.info(TAG, "removeEventListener $listener")
        // The listener is cleared only when it is the one currently set; passing any other
        // listener leaves it in place.
        if (listener() == listener) {
            setListener(null)
        }
    }

    override fun setEventListener(listener: IAuthListener, needLoginInterceptor: Boolean) {
        Logger.info(TAG, "setEventListener $listener")
        // Once the login interceptor is turned on, a later call cannot turn it off again.
        if (!isNeedLoginInterceptor()) {
            setNeedLoginInterceptor(needLoginInterceptor)
        }

        setListener(listener)
    }

    /**
     * Called through the sly binder. The message itself is ignored and the live connect status is
     * read instead. Auto-login is retried only when the service is connected, no one is logged in,
     * and shouldAutoLogin() allows it.
     */
    @Suppress("UNUSED_PARAMETER")
    @MessageHandler
    fun serviceStateChange(status: AuthStatusMessage) {
        if (AuthBindService.connectStatus == AuthConnectStatus.CONNECTED) {
            Logger.info(TAG, "Service connect status is CONNECTED")
            if (!AccountHolder.isLogin()) {
                if (shouldAutoLogin()) {
                    Logger.info(TAG, "not login, trying to invoke autoLogin()")
                    autoLogin()
                } else {
                    Logger.info(TAG, "not set autoLogin")
                }
            }
        }
    }

    private class OtpTokenProvider : AuthTokenProvider {
        /**
         * userId is ignored; every user gets an OTP from getOTP with the same fixed argument.
         */
        override fun getToken(userId: Long): String {
            return instance.getOTP("signap")
        }
    }

    private class BindCallback : AuthBindCallback {
        override fun onBindFail(result: AuthServiceFailResult, e: Exception?) {
            Logger.info(TAG, "bind service failed,code:${result.resultCode},sdk:${result.code},srv:${result.subCode},des:${result.message}")
            instance.setLoginInProgress(false)

            MetricsReporter.reportError(instance.reportTag(), "onBindService", 1, result.resultCode.toString())

            // The service failure is rewrapped as an AUTH_ARCH failure with code 900006. Because
            // that code is non-zero, onLoginFailed also sets the status to FAIL.
            instance.onLoginFailed(AuthFailResult(AuthFailResult.FailType.AUTH_ARCH, 900006, "bind user failed: $result", ""))
        }

        override fun onBindSuccess(response: AuthBindResponse) {
            Logger.info(TAG, "bind service success.autoLogin:${instance.isAutoLogin()}, mNeedLoginInterceptor: ${instance.isNeedLoginInterceptor()}")
            instance.isBound = true



            MetricsReporter.report(instance.reportTag(), "onBindService", "suc", 1)

            // Since && binds tighter than ||, this reads (auto-login and login not valid) or no
            // interceptor needed. For example, a manual login with the interceptor on goes to the
            // else branch, where the listener decides and no success is reported yet.
            if (instance.isAutoLogin() && !instance.isLoginValid() || !instance.isNeedLoginInterceptor()) {
                instance.setLoginInProgress(false)
                Account.AccountBuilder(instance.account()).withLoggedIn(true).build().also {
                    instance.onLoginSuccess(it)
                }
            } else {
                instance.setLoginInProgress(false)
                instance.listener()?.onLoginInterceptor(instance.account())
            }
        }

        override fun onKickOut(userId: Long, resultCode: Int, description: String) {
            instance.setLoginInProgress(false)
            Logger.info(TAG, "onkickout userid: $userId, resultCode: $resultCode, description: $description")
            // Logging out on a kick-out is optional. The ResultMessage below is sent in either
            // case.
            if (instance.isLogoutOnKickOut()) {
                instance.logout()
            }
            SlyBridgeFacade.sendMessage(ResultMessage(userId, resultCode, description))
        }

    }

    private class UnbindCallback : AuthUnbindCallback {
        /**
         * An unbind failure is only logged, so isBound stays true.
         */
        override fun onBindFail(result: AuthServiceFailResult, e: Exception?) {
            Logger.info(TAG, "unbind service failed. code: ${result.resultCode}")
        }

        override fun onBindSuccess(context: String, code: Int, description: String) {
            instance.isBound = false
            Logger.info(TAG, "unbind service success.")
        }
    }

    companion object {

        internal var TAG = "AuthImpl"

        /**
         * Created when the companion object is initialised. Both callback classes reach all state
         * through this instance.
         */
        val instance = AuthImpl()

        /**
         * One shared callback of each kind is reused for every bind and unbind.
         */
        private val bindCallback = BindCallback()
        private val unbindCallback = UnbindCallback()


    }

}
