/*
 * Declares the auth module's internal state. The current, last-login and last-logout accounts and
 * the login status each have a getter paired with an update method. The uid, the last-login uid
 * and the login flag are read-only here.
 */
package tv.athena.auth.api.hide

import auth.account.Account
import tv.athena.auth.api.AuthState

/**
 * 鉴权内部逻辑接口
 */
interface IAuthModel {
    fun getCurrentAccount(): Account
    fun getLastLoginAccount(): Account
    fun getLastLogoutAccount(): Account
    fun isLogin(): Boolean
    fun getUid(): Long
    fun getLoginStatus(): AuthState
    fun updateLoginStatus(state: AuthState)
    fun updateCurrentAccount(account: Account)
    fun updateLastLoginAccount(account: Account)
    fun updateLastLogoutAccount(account: Account)
    fun updateUser(uid: Long, nickname: String, iconUrl: String)
    fun getLastLoginUid(): Long
}
