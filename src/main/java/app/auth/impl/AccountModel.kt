/*
 * Keeps the process-wide auth state in memory (current account, login status, last login and last
 * logout accounts) and stores the last login account in a private SharedPreferences file so it
 * survives restarts. getLastLoginAccount reads that file lazily, at most once, and
 * updateLastLoginAccount writes every field back. updateUser patches the name and head URL into
 * both the current and the stored account. lastLoginUid is taken once, when the object is first
 * initialised, and is not refreshed by later updates.
 */
package app.auth.impl

import android.content.Context
import android.net.Uri
import auth.account.Account
import app.empty.util.AppContext
import tv.athena.auth.api.AuthState
import tv.athena.auth.api.hide.IAuthModel
import tv.athena.thirdparty.api.ThirdPartyProduct

@Suppress("unused")
object AccountModel : IAuthModel {

    /**
     * Starts empty, so getLastLogoutAccount falls back to the last login account until an account
     * with a user id is recorded.
     */
    private var lastLogoutAccount: Account = Account.AccountBuilder().build()
    private var currentAccount: Account = Account.AccountBuilder().build()
    /**
     * Set after the first read, so an empty stored account (userId 0) does not send each later
     * call back to disk.
     */
    private var accountLoaded: Boolean = false
    private var lastLoginAccount: Account = Account.AccountBuilder().build()
    /**
     * A val assigned in init; it keeps the stored uid seen at first use even after
     * updateLastLoginAccount changes the stored account.
     */
    private val lastLoginUid: Long
    private var loginStatus: AuthState = AuthState.NOTLOGIN

    init {
        // Kotlin runs initializers in declaration order, so this must stay after the fields above.
        // The first touch of AccountModel reads preferences, so AppContext.context must already be
        // set by then.
        lastLoginUid = getLastLoginAccount().userId
    }

    override fun getCurrentAccount(): Account {
        return currentAccount
    }

    override fun getLastLoginAccount(): Account {
        // Loads only when nothing is in memory and the file has not been read. If
        // updateLastLoginAccount ran first with a nonzero uid, the file is never read.
        if (lastLoginAccount.userId == 0L && !accountLoaded) {
            val prefs = AppContext.context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
            val userId = prefs.getLong("userId", 0)

            val accountBuilder = Account.AccountBuilder()
            // A stored userId of 0 or less gives an empty account, and no other key is read.
            if (userId > 0) {
                accountBuilder.withUserId(userId)
                accountBuilder.withName(prefs.getString("name", "")!!)
                accountBuilder.withNewUser(prefs.getBoolean("new_user", false))
                accountBuilder.withHeadUrl(Uri.parse(prefs.getString("headUrl", "")))
                accountBuilder.withThirdPartyProduct(
                    ThirdPartyProduct.valueOf(
                        prefs.getString("third_party_product", ThirdPartyProduct.NONE.name)!!
                    )
                )
                accountBuilder.withAutoLogin(prefs.getBoolean("auto_login", false))
                accountBuilder.withThirdPartyAccessToken(prefs.getString("third_party_request_token", "")!!)
                accountBuilder.withGender(prefs.getInt("gender", 0))
                accountBuilder.withThirdInfo(prefs.getString("third_info", "")!!)
                accountBuilder.withChannel(prefs.getString("channel", "")!!)
                accountBuilder.withBizParam(prefs.getString("bizparam", "")!!)
                accountBuilder.withExt(prefs.getString("ext", "")!!)
            }
            lastLoginAccount = accountBuilder.build()
            accountLoaded = true
        }
        return lastLoginAccount
    }

    fun getPrefsName(): String {
        return "auth_AccountInfo"
    }

    /**
     * Returns the uid captured in init, not the one held by lastLoginAccount now.
     */
    override fun getLastLoginUid(): Long {
        return lastLoginUid
    }

    override fun getLastLogoutAccount(): Account {
        if (!lastLogoutAccount.hasUserId()) {
            lastLogoutAccount = getLastLoginAccount()
        }
        return lastLogoutAccount
    }

    override fun getLoginStatus(): AuthState {
        return loginStatus
    }

    override fun getUid(): Long {
        return currentAccount.userId
    }

    override fun isLogin(): Boolean {
        // Login is judged only by a nonzero uid on the current account; loginStatus is not
        // consulted.
        return getUid() != 0L
    }

    override fun updateCurrentAccount(account: Account) {
        this.currentAccount = account
    }

    override fun updateLastLoginAccount(info: Account) {
        // Memory changes at once, while apply() writes to disk asynchronously. new_user is always
        // saved as false, whatever info holds.
        this.lastLoginAccount = info

        val prefs = AppContext.context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
        prefs.edit()
            .putLong("userId", info.userId)
            .putString("name", info.name)
            .putBoolean("new_user", false)
            .putString("headUrl", info.headUrl.toString())
            .putString("third_party_product", info.thirdPartyProduct.name)
            .putBoolean("auto_login", info.autoLogin)
            .putString("third_party_request_token", info.thirdPartyAccessToken)
            .putInt("gender", info.gender)
            .putString("third_info", info.thirdInfo)
            .putString("channel", info.channel)
            .putString("bizparam", info.bizParam)
            .putString("ext", info.ext)
            .apply()
    }

    override fun updateLastLogoutAccount(account: Account) {
        // Accounts without a user id are ignored, so a blank account can't replace a real logout
        // record.
        if (account.hasUserId()) {
            this.lastLogoutAccount = account
        }
    }

    override fun updateLoginStatus(state: AuthState) {
        this.loginStatus = state
    }

    override fun updateUser(uid: Long, nickName: String, headerUrl: String) {
        // Ignores calls when logged out or for another uid. For example, with current uid 1001,
        // updateUser(1002, ...) does nothing.
        if (!isLogin() || uid != currentAccount.userId) {
            return
        }
        // The account is rebuilt through the copy builder only if the name or URL differs, so
        // other fields carry over.
        if (currentAccount.name != nickName || currentAccount.headUrl.toString() != headerUrl) {
            val builder = Account.AccountBuilder(currentAccount)
            builder.withName(nickName)
            builder.withHeadUrl(Uri.parse(headerUrl))
            currentAccount = builder.build()
        }

        // The stored copy is checked separately and is persisted only on change, which avoids a
        // disk write when it already matches.
        val lastAcc = getLastLoginAccount()
        if (lastAcc.name != nickName || lastAcc.headUrl.toString() != headerUrl) {
            val builder = Account.AccountBuilder(lastAcc)
            builder.withName(nickName)
            builder.withHeadUrl(Uri.parse(headerUrl))
            updateLastLoginAccount(builder.build())
        }
    }
}
