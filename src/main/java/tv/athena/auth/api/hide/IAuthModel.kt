package tv.athena.auth.api.hide

import auth.account.Account
import tv.athena.auth.api.AuthState

/**
 * 鉴权内部逻辑接口
 */
interface IAuthModel {
    /**
     * Read-only here; each value changes only through the update methods below.
     */
    val currentAccount: Account
    val lastLoginAccount: Account
    val lastLogoutAccount: Account
    val isLogin: Boolean
    val uid: Long
    val loginStatus: AuthState
    fun updateLoginStatus(state: AuthState)
    fun updateCurrentAccount(account: Account)
    fun updateLastLoginAccount(mLastLoginAccount: Account)
    fun updateLastLogoutAccount(mLastLogoutAccount: Account)
    /**
     * Takes separate fields rather than an Account, while the other update methods replace a whole
     * Account.
     */
    fun updateUser(uid: Long, nickname: String, iconUrl: String)
    val lastLoginUid: Long
}
