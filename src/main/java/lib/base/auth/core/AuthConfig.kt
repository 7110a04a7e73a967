/*
 * One settings object for the auth stack, whose setters return it so calls chain. AuthBase reads
 * requestType, smsLength, autoLogin and autoLogoutWhenKickOut on every use, so later changes still
 * take effect. appId and autoInitService matter only when apply() runs, so set them before calling
 * it.
 */
package lib.base.auth.core

import app.auth.impl.AccountModel
import auth.account.AccountHolder
import auth.account.AuthFacade
import com.yy.platform.loginlite.AuthCore
import tv.athena.auth.api.IAuthConfig
import tv.athena.auth.api.LoginRequestType
import tv.athena.auth.impl.AuthImpl
import tv.athena.auth.impl.service.AuthBindService

/**
 * The auth configuration: the setters keep the values that the auth stack reads, and apply() starts it
 * with them. The others (languages, lengths, risk and service switches) only answer the chain: nothing
 * here reads them.
 */
object AuthConfig : IAuthConfig {
    /**
     * Must be non-empty for apply, which also reads it as a number for the bind service.
     */
    private var appId = ""
    /**
     * Service by default, so the bind switch starts on.
     */
    var requestType = LoginRequestType.Service
        private set
    var smsLength = "6"
        private set
    var autoLogin = false
        private set
    var autoLogoutWhenKickOut = true
        private set
    private var autoInitService = false
    /**
     * Created on first use in apply and kept, so a second apply hands AuthImpl the same core.
     */
    private val core by lazy { AuthCore() }

    /**
     * Whether a login binds the user to the service channel: only when logins go through the service.
     */
    class Switches {
        /**
         * Reads requestType at each call, not when the object was made.
         */
        fun isOn(): Boolean = requestType == LoginRequestType.Service
    }

    val switches = Switches()

    override fun setBizRequestUrls(bizHostUrls: List<String>, force: Boolean): IAuthConfig = this

    override fun setEnableRiskPush(enable: Boolean): IAuthConfig = this

    override fun setSCode(sCode: Int): IAuthConfig = this

    override fun setLanguage(language: String): IAuthConfig = this

    override fun setSdkAccomplish(enable: Boolean): IAuthConfig = this

    override fun setSmsLength(smsLength: String): IAuthConfig {
        this.smsLength = smsLength
        return this
    }

    override fun setEmailLength(emailLength: String): IAuthConfig = this

    override fun isAutoLogin(autoLogin: Boolean): IAuthConfig {
        this.autoLogin = autoLogin
        return this
    }

    override fun setAutoBindService(autoBind: Boolean): IAuthConfig = this

    override fun isAutoLogoutWhenKickOut(autoLogout: Boolean): IAuthConfig {
        autoLogoutWhenKickOut = autoLogout
        return this
    }

    override fun setAutoInitService(autoInit: Boolean): IAuthConfig {
        autoInitService = autoInit
        return this
    }

    override fun setOverseas(isOverseas: Boolean): IAuthConfig = this

    override fun setRequestType(requestType: LoginRequestType): IAuthConfig {
        this.requestType = requestType
        return this
    }

    override fun setAppId(appId: String): IAuthConfig {
        this.appId = appId
        return this
    }

    override fun setVerifyViewEnable(isVerifyViewEnable: Boolean): IAuthConfig = this

    override fun setEnableRisk(isEnableRisk: Boolean): IAuthConfig = this

    override fun enableAntiBiz(antiBiz: String): IAuthConfig = this

    /**
     * Starts the auth stack: AuthFacade gets AuthImpl, AccountHolder the account model, AuthImpl the
     * app's one sign-in core and the third-party logins, and the bind service its switch. With
     * auto-login on, the saved user is then logged in again. False, and nothing started, without an appId.
     */
    override fun apply(): Boolean {
        // An empty appId stops here, before anything is set up.
        if (appId.isEmpty()) {
            return false
        }
        // The facade and the account model are set before AuthImpl.init, so both are in place when
        // the core and the third-party logins start.
        AuthFacade.setAuth(AuthImpl.instance)
        AccountHolder.setAuthModel(AccountModel)
        AuthImpl.instance.init(core)
        // An appId of "1234" gives 1234; a value that is not a whole number, such as "abc", gives
        // 0.
        AuthBindService.initService(autoInitService, appId.toLongOrNull() ?: 0L, switches.isOn())
        // Auto-login starts only after the bind service is set up.
        if (autoLogin) {
            AuthImpl.instance.autoLogin()
        }
        return true
    }
}
