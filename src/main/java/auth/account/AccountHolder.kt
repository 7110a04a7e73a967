/*
 * Gives static access to the current login state and accounts by forwarding to an IAuthModel set
 * through setAuthModel. Until a model is set, or after it is set to null, reads fall back to uid
 * 0, AuthState.NOTLOGIN, false and a fresh empty Account, and the update calls do nothing.
 */
package auth.account

import tv.athena.auth.api.AuthState
import tv.athena.auth.api.hide.IAuthModel

object AccountHolder {
    internal var authModel: IAuthModel? = null

    @JvmStatic
    val uid: Long
        get() = authModel?.getUid() ?: 0L

    @JvmStatic
    val loginStatus: AuthState
        get() = authModel?.getLoginStatus() ?: AuthState.NOTLOGIN

    @JvmStatic
    fun isLogin(): Boolean {
        return authModel?.isLogin() ?: false
    }

    @JvmStatic
    val currentAccount: Account
        get() = authModel?.getCurrentAccount() ?: Account.AccountBuilder().build()

    @JvmStatic
    fun getLastLoginAccount(): Account {
        return authModel?.getLastLoginAccount() ?: Account.AccountBuilder().build()
    }

    @JvmStatic
    fun getLastLogoutAccount(): Account {
        return authModel?.getLastLogoutAccount() ?: Account.AccountBuilder().build()
    }

    fun setAuthModel(model: IAuthModel?) {
        authModel = model
    }

    @JvmStatic
    internal fun updateCurrentAccount(account: Account) {
        authModel?.updateCurrentAccount(account)
    }

    @JvmStatic
    internal fun updateLastLoginAccount(account: Account) {
        authModel?.updateLastLoginAccount(account)
    }

    @JvmStatic
    internal fun updateLastLogoutAccount(account: Account) {
        authModel?.updateLastLogoutAccount(account)
    }
}
