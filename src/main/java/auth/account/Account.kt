/*
 * Holds the details of a logged-in user as a mostly read-only value built through AccountBuilder,
 * whose fields the Account constructor reads one by one. A builder can start empty, with zero,
 * empty-string, Uri.EMPTY and ThirdPartyProduct.NONE defaults. It can also start from an existing
 * Account, to copy it and override chosen fields. Equality and hashing use only six of the fields,
 * so copies that differ only in the others compare equal.
 */
package auth.account

import android.net.Uri
import tv.athena.thirdparty.api.ThirdPartyProduct

/**
 * 登陆用户信息对象
 * @property userId 用户ID
 * @property name 用户昵称
 * @property newUser 是不是新用户
 * @property headUrl 用户头像
 * @property thirdPartyProduct 用户的第三方账号系统类型
 * @property autoLogin 是否自动登录
 */
class Account(builder: AccountBuilder) {
    /**
     * Each property is copied from the builder once, at construction, so later changes to the
     * builder do not reach an Account that is already built.
     */
    val userId = builder.userId
    val name = builder.name
    val headUrl = builder.headUrl
    /**
     * Gives Java callers the getter isNewUser() instead of getNewUser().
     */
    @get:JvmName("isNewUser")
    val newUser = builder.newUser
    /**
     * thirdPartyProduct and channel together decide isValidThirdParty, which is false only when
     * the product is NONE and the channel is empty; for example, NONE with channel "x" still
     * counts as valid.
     */
    val thirdPartyProduct = builder.thirdPartyProduct
    val autoLogin = builder.autoLogin
    internal val thirdPartyAccessToken = builder.thirdPartyAccessToken
    val gender = builder.gender
    /**
     * thirdInfo and mobileMask are var, so they can be changed on a built Account; equals and
     * hashCode ignore both, so such a change never alters equality.
     */
    var thirdInfo = builder.thirdInfo
    val channel = builder.channel
    val bizParam = builder.bizParam
    val credit = builder.credit
    val ext = builder.ext
    var mobileMask = builder.mobileMask

    /**
     * 第三方token是否有效
     */
    fun isValidThirdParty(): Boolean = !(thirdPartyProduct == ThirdPartyProduct.NONE && channel.isEmpty())

    // has valid user id
    // 判断是否有有效的用户
    fun hasUserId() = userId != 0L

    class Reserved

    /**
     * Compares only userId, name, newUser, headUrl, thirdPartyProduct and autoLogin, so two
     * accounts that differ only in gender, channel, credit, ext, bizParam, thirdInfo, mobileMask
     * or the access token are equal. The runtime classes must match exactly, so an instance of a
     * subclass never equals a plain Account.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Account

        if (userId != other.userId) return false
        if (name != other.name) return false
        if (newUser != other.newUser) return false
        if (headUrl != other.headUrl) return false
        if (thirdPartyProduct != other.thirdPartyProduct) return false
        if (autoLogin != other.autoLogin) return false

        return true
    }

    /**
     * Mixes the same six fields as equals, using the multiplier 31, so accounts that are equal
     * always get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + newUser.hashCode()
        result = 31 * result + headUrl.hashCode()
        result = 31 * result + thirdPartyProduct.hashCode()
        result = 31 * result + autoLogin.hashCode()
        return result
    }

    override fun toString(): String {
        return "Account(userId=$userId, " +
            "name='$name', " +
            "isNewUser=$newUser, " +
            "headUrl=$headUrl, " +
            "thirdPartyProduct=$thirdPartyProduct, " +
            "autoLogin=$autoLogin, " +
            "thirdInfo='$thirdInfo', " +
            "channel='$channel', " +
            "bizParam='$bizParam', " +
            "ext='$ext', " +
            "mobileMask='$mobileMask'" +
            "thirdPartyAccessToken='$thirdPartyAccessToken', " +
            "gender=$gender)"
    }

    /**
     * Passing an existing account seeds every field from it, so
     * AccountBuilder(a).withName("b").build() gives a copy of a with only the name changed. With
     * null, every field starts at its empty default, and build() then yields an account whose
     * hasUserId() is false because userId is 0.
     */
    class AccountBuilder(account: Account? = null) {
        var userId: Long = account?.userId ?: 0L
        var name: String = account?.name ?: ""
        var newUser: Boolean = account?.newUser ?: false
        var headUrl: Uri = account?.headUrl ?: Uri.EMPTY
        var thirdPartyProduct: ThirdPartyProduct = account?.thirdPartyProduct ?: ThirdPartyProduct.NONE
        var autoLogin: Boolean = account?.autoLogin ?: false
        var thirdPartyAccessToken: String = account?.thirdPartyAccessToken ?: ""
        var gender: Int = account?.gender ?: 0
        var thirdInfo: String = account?.thirdInfo ?: ""
        var channel: String = account?.channel ?: ""
        var bizParam: String = account?.bizParam ?: ""
        var credit: String = account?.credit ?: ""
        var ext: String = account?.ext ?: ""
        var mobileMask: String = account?.mobileMask ?: ""

        /**
         * Each with method sets one field and returns this same builder, so calls can be chained
         * before build().
         */
        fun withUserId(userId: Long): AccountBuilder {
            this.userId = userId
            return this
        }

        fun withName(name: String): AccountBuilder {
            this.name = name
            return this
        }

        fun withNewUser(newUser: Boolean): AccountBuilder {
            this.newUser = newUser
            return this
        }

        fun withHeadUrl(headUrl: Uri): AccountBuilder {
            this.headUrl = headUrl
            return this
        }

        fun withThirdPartyProduct(thirdPartyProduct: ThirdPartyProduct): AccountBuilder {
            this.thirdPartyProduct = thirdPartyProduct
            return this
        }

        fun withAutoLogin(autoLogin: Boolean): AccountBuilder {
            this.autoLogin = autoLogin
            return this
        }

        fun withThirdPartyAccessToken(thirdPartyAccessToken: String): AccountBuilder {
            this.thirdPartyAccessToken = thirdPartyAccessToken
            return this
        }

        fun withGender(gender: Int): AccountBuilder {
            this.gender = gender
            return this
        }

        fun withThirdInfo(thirdInfo: String): AccountBuilder {
            this.thirdInfo = thirdInfo
            return this
        }

        fun withChannel(channel: String): AccountBuilder {
            this.channel = channel
            return this
        }

        fun withBizParam(bizParam: String): AccountBuilder {
            this.bizParam = bizParam
            return this
        }

        fun withCredit(credit: String): AccountBuilder {
            this.credit = credit
            return this
        }

        fun withExt(ext: String): AccountBuilder {
            this.ext = ext
            return this
        }

        /**
         * Marks an account that finished logging in; nothing reads the mark, so it is not kept.
         */
        fun withLoggedIn(loggedIn: Boolean): AccountBuilder = this

        fun withMobileMask(mask: String): AccountBuilder {
            this.mobileMask = mask
            return this
        }

        /**
         * Creates a new Account on every call, so one builder can produce several independent
         * accounts.
         */
        fun build() = Account(this)
    }
}
