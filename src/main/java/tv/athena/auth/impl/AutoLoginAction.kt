/*
 * Runs auto-login from the last login account, either when invoked as a function or through
 * doAutoLogin. It first unregisters AuthImpl from SlyBridgeFacade, which ends the connection wait
 * that AuthImpl.autoLogin set up. It then either starts loginWithUserId with the status set to
 * LOGINING, or tells the listener that no user can be logged in automatically.
 */
package tv.athena.auth.impl

import app.sly.SlyBridgeFacade
import app.empty.log.core.Logger
import app.util.metrics.MetricsReporter
import app.auth.impl.AccountModel
import auth.account.AccountHolder
import tv.athena.auth.api.AuthFailResult
import tv.athena.auth.api.AuthState
import tv.athena.auth.impl.service.AuthBindService

internal object AutoLoginAction : () -> Unit {
    override fun invoke() {
        doAutoLogin()
    }

    fun doAutoLogin() {
        // This unregistration happens on every run, even when no login follows.
        SlyBridgeFacade.unregisterObserver(AuthImpl.instance)

        MetricsReporter.report(AuthImpl.instance.reportTag(), "autoLogin", "click", 1)

        Logger.info(AuthImpl.TAG, "autoLogin() Service connect status is ${AuthBindService.connectStatus}," +
                " requestType is ${AuthImpl.instance.loginRequestType()}")

        MetricsReporter.report(AuthImpl.instance.reportTag(), "autoLogin", "connect", 1)
        val account = AccountHolder.getLastLoginAccount()
        val lastLogoutAccount = AccountHolder.getLastLogoutAccount()
        // Without a non-zero userId and the autoLogin flag, the login fails with autoLoginNow's
        // codes: -8 when the last user has auto-login off, -9 when there is none.
        if(account.userId != 0L && account.autoLogin) {
            AccountModel.updateLoginStatus(AuthState.LOGINING)
            AuthImpl.instance.loginWithUserId(account.userId)
        } else {
            // Unlike onLoginFailed, this reaches only the listener. The login status is not set to
            // FAIL, no error metric is sent, and nothing happens if no listener is set.
            AuthImpl.instance.listener()?.onLoginFailed(AuthFailResult(AuthFailResult.FailType.AUTH_ARCH,
                    if (account.userId != 0L) -8 else -9, "no user to log in automatically", ""))
        }
    }

}
