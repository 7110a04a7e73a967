/*
 * Runs third-party login in two stages: thirdPartyListener receives the result of the external SDK
 * flow started through ThirdPartyManager, and doThirdLogin then sends its token or code to
 * authCore, whose answer arrives at loginCallback. loginCallback builds an Account from the SDK
 * user data and the server's ThirdInfo, then hands it to the abstract onLoginSuccess,
 * onLoginFailed or onLoginCancel that a subclass implements. The login entry points write product,
 * userInfo, withBindPhone, lang and extInfo, and the callbacks read them later. authCore must be
 * set by the subclass first, or every login and bind call does nothing. Phone binding, third-party
 * token binding and unbinding act on the account in AccountHolder.
 */
package app.auth.impl

import android.net.Uri
import app.axis.ServiceLocator
import app.empty.log.core.Logger.debug
import app.empty.log.core.Logger.error
import app.thirdparty.login.ThirdPartyManager
import app.thirdparty.login.ThirdPartyUserInfo
import auth.account.Account
import auth.account.AccountHolder
import auth.account.AuthFacade
import com.yy.platform.loginlite.IAuthCore
import com.yy.platform.loginlite.IBindMobilePhoneCallback
import com.yy.platform.loginlite.IThirdLoginCallback
import com.yy.platform.loginlite.NextVerify
import com.yy.platform.loginlite.ThirdInfo
import app.util.metrics.MetricsReporter
import org.json.JSONObject
import tv.athena.auth.api.AuthFailResult
import tv.athena.auth.api.AuthState
import tv.athena.auth.api.IBindCallback
import tv.athena.auth.api.IBindThirdTokenCallback
import tv.athena.auth.api.hide.IAuth
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.IThirdPartyService
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct

/**
 * 3rd party auth service implementation.
 */
abstract class BaseThirdPartyAuth : IAuth {

    /**
     * Set to true only in loginCallback.onSuccess, and only when the built account has a user id.
     */
    protected var loggedIn = false
    /**
     * Cleared on every server login success; set on a server failure only when the code is
     * bindRequiredCode or bindFailedCode.
     */
    protected var needBindPhone = false

    private val logTag = AuthFacade.implName
    /**
     * Passed as the first argument of every MetricsReporter call in this class.
     */
    protected val statsId = 50227

    /**
     * Set by the entry point that started the flow; doThirdLogin reads it to choose bind-phone
     * login or plain login.
     */
    private var withBindPhone = false
    /**
     * Read only on the bind-phone path, where it is passed to thirdLoginWithBindPhone.
     */
    private var lang = ""
    /**
     * While null, login calls send nothing, thirdLogin and thirdLoginWithBindPhone return -1, and
     * bind requests send nothing.
     */
    protected var authCore: IAuthCore? = null
    /**
     * Written in onTPLSuccess and read in loginCallback.onSuccess to tag the account. It is reset
     * to NONE after a server failure but kept after a success.
     */
    private var product: ThirdPartyProduct = ThirdPartyProduct.NONE
    /**
     * Same life cycle as product; its gender, name, head URL and token seed the Account builder.
     */
    private var userInfo: ThirdPartyUserInfo = ThirdPartyUserInfo("", "", "", -1, Uri.EMPTY, "")
    /**
     * Only loginThirdParty sets it; doThirdLogin may use it in place of the SDK's extInfo on the
     * plain login path.
     */
    private var extInfo: String? = ""

    // Result codes of a failed login after which needBindPhone is set
    protected val bindRequiredCode = -16
    protected val bindFailedCode = -18

    /**
     * First stage, for login only. Each callback removes this listener from ThirdPartyManager
     * before it goes on.
     */
    private val thirdPartyListener = object : IThirdPartyListener {
        override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
            debug(logTag, "onTPLSuccess product $product, userInfo $userInfo")
            this@BaseThirdPartyAuth.product = product
            this@BaseThirdPartyAuth.userInfo = userInfo
            ThirdPartyManager.removeEventListener()
            // Passes both token and code, and doThirdLogin picks the one to use depending on
            // whether the token is blank.
            doThirdLogin(product, userInfo.token, userInfo.openId, userInfo.extInfo, userInfo.code)

            MetricsReporter.report(statsId, "loginThirdPartySuc", product.key, 1)
        }

        override fun onTPLFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, throwable: Throwable) {
            error(logTag, "onTPLFailed product $product, result $result", throwable)
            ThirdPartyManager.removeEventListener()
            // Third-party failures are reported in auth terms. If the throwable has no message,
            // the message becomes the string "null".
            onLoginFailed(
                AuthFailResult(
                    ThirdPartyFailMapper.toAuthFailType(result.failType),
                    result.resultCode,
                    throwable.message.toString(),
                    ""
                )
            )
            MetricsReporter.report(statsId, "loginThirdPartyFail", product.key, 1)
            // The product key goes into the event name and the third-party result code goes into
            // the detail.
            MetricsReporter.reportWithDetail(statsId, "loginThirdParty${product.key}", 1, result.resultCode.toString())
        }

        override fun onCancel(product: ThirdPartyProduct) {
            ThirdPartyManager.removeEventListener()
            debug(logTag, "onCancel product $product")
            // A cancel sends no AuthFailResult; subclasses learn of it only through onLoginCancel.
            onLoginCancel()
            MetricsReporter.report(statsId, "loginThirdPartyCancel", product.key, 1)
        }
    }

    /**
     * Second stage: authCore's answer for doThirdLogin, thirdLogin and thirdLoginWithBindPhone
     * requests.
     */
    private val loginCallback = object : IThirdLoginCallback {
        override fun onSuccess(requestId: Int, thirdInfo: ThirdInfo) {
            needBindPhone = false
            debug(logTag, "onLoginSuccess thirdInfo ${thirdInfo}, ${thirdInfo.mThirdInfo}")

            val builder = Account.AccountBuilder()
            builder.withUserId(thirdInfo.mUid)
            builder.withNewUser(thirdInfo.mIsNewUser)
            builder.withThirdPartyProduct(product)
            // The SDK gender is only a default; a "sex" field in thirdInfo below can overwrite it.
            builder.withGender(userInfo.gender)

            // The name, head URL and access token are taken from the SDK data only when it
            // supplied a token. In code-only flows the name and head URL can come from the
            // thirdInfo JSON instead.
            if (userInfo.token.isNotEmpty()) {
                builder.withName(userInfo.userName)
                builder.withHeadUrl(userInfo.headerUri)
                builder.withThirdPartyAccessToken(userInfo.token)
            }

            thirdInfo.mThirdInfo?.let { thirdInfoStr ->
                if (builder.name.isBlank() || builder.headUrl.toString().isBlank()) {
                    try {
                        val userJson = JSONObject(thirdInfoStr)
                        if (builder.name.isBlank()) {
                            builder.withName(userJson.optString("nickname", ""))
                        }
                        if (builder.headUrl.toString().isBlank()) {
                            builder.withHeadUrl(Uri.parse(userJson.optString("avatar", "")))
                        }
                    } catch (e: Exception) {
                        error(logTag, "parse thirdInfo fail.", e)
                    }
                }
                try {
                    val sexStr = JSONObject(thirdInfoStr).optString("sex", "")
                    // "male" or "1" gives 1, and "female" or "2" gives 2; any other value leaves
                    // the earlier gender in place.
                    if (sexStr == "male" || sexStr == "1") {
                        builder.withGender(1)
                    } else if (sexStr == "female" || sexStr == "2") {
                        builder.withGender(2)
                    }
                } catch (e: Exception) {
                    error(logTag, "parse sex fail.", e)
                }
                try {
                    // Reads "sex" again as a number. optInt also converts numeric strings, so
                    // {"sex":"2"} gives 2. Because this runs second, its 1 or 2 wins over the
                    // string check.
                    val sexInt = JSONObject(thirdInfoStr).optInt("sex", -1)
                    if (sexInt == 1) {
                        builder.withGender(1)
                    } else if (sexInt == 2) {
                        builder.withGender(2)
                    }
                } catch (e: Exception) {
                    error(logTag, "parse sex fail.", e)
                }

                // The raw thirdInfo string is stored unchanged, even when parsing failed.
                builder.withThirdInfo(thirdInfo.mThirdInfo)
            }

            val account = builder.build()
            // A server success without a user id is turned into failure 900010 of type AUTH_ARCH.
            // product and userInfo are then reset so that the next attempt starts empty, and
            // loggedIn stays as it was.
            if (account.hasUserId()) {
                this@BaseThirdPartyAuth.loggedIn = true
                this@BaseThirdPartyAuth.onLoginSuccess(account)
            } else {
                val errType = AuthFailResult.FailType.AUTH_ARCH
                val result = AuthFailResult(errType, 900010, "user is empty.", "")
                onLoginFailed(result)
                product = ThirdPartyProduct.NONE
                this@BaseThirdPartyAuth.userInfo = ThirdPartyUserInfo("", "", "", -1, Uri.EMPTY, "")
            }
        }

        override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String, stoken: String) {
            // The server's codeType decides the failure category; stoken is passed through so the
            // subclass can use it.
            val errTypeByIAuth = AuthFailResult.toFailType(codeType)
            val result = AuthFailResult(errTypeByIAuth, resCode, resDesc, stoken)
            this@BaseThirdPartyAuth.onLoginFailed(result)
            this@BaseThirdPartyAuth.needBindPhone = resCode == bindRequiredCode || resCode == bindFailedCode
            product = ThirdPartyProduct.NONE
            this@BaseThirdPartyAuth.userInfo = ThirdPartyUserInfo("", "", "", -1, Uri.EMPTY, "")
        }
    }

    /**
     * The status becomes LOGINING before the SDK starts. The listener is registered before
     * startThirdParty so that the SDK result reaches it.
     */
    override fun loginThirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct, extInfo: String) {
        this.extInfo = extInfo
        // Clears the flag left by an earlier bind-phone attempt, so doThirdLogin takes the plain
        // path.
        withBindPhone = false
        // 更新一下状态
        AccountModel.updateLoginStatus(AuthState.LOGINING)
        ThirdPartyManager.setEventListener(thirdPartyListener)
        ThirdPartyManager.startThirdParty(activity, product)
        MetricsReporter.report(statsId, "loginThirdParty", product.key, 1)
    }

    /**
     * Leaves extInfo as it was and stores lang for thirdLoginWithBindPhone.
     */
    override fun loginThirdPartyWithBindPhone(activity: AeFragmentActivity, product: ThirdPartyProduct, lang: String) {
        withBindPhone = true
        this.lang = lang
        // 更新一下状态
        AccountModel.updateLoginStatus(AuthState.LOGINING)
        ThirdPartyManager.setEventListener(thirdPartyListener)
        ThirdPartyManager.startThirdParty(activity, product)
        MetricsReporter.report(statsId, "loginThirdParty", product.key, 1)
    }

    override fun logout() {
        debug(logTag, "logout")
        try {
            // Logs out of the product of the account in AccountHolder; any exception is logged and
            // not rethrown.
            ThirdPartyManager.logout(AccountHolder.currentAccount.thirdPartyProduct)
        } catch (e: Exception) {
            error(logTag, "logout fail", e)
        }
    }

    protected abstract fun onLoginSuccess(account: Account)

    protected abstract fun onLoginFailed(result: AuthFailResult)

    protected abstract fun onLoginCancel()

    /**
     * Type 1 sends the token and type 0 sends the OAuth code. For example, a blank token with code
     * "c" sends ("c", 0).
     */
    private fun doThirdLogin(product: ThirdPartyProduct, token: String, openId: String, userExtInfo: String, code: String) {
        if (withBindPhone) {
            if (token.isBlank()) {
                authCore?.thirdLoginWithBindPhone(product.key, code, 0, openId, "", lang, loginCallback)
            } else {
                authCore?.thirdLoginWithBindPhone(product.key, token, 1, openId, "", lang, loginCallback)
            }
        } else {
            // The ext value chosen, given extInfo "a": it is "a" for GOOGLE, or whenever
            // userExtInfo is empty, and otherwise it is userExtInfo. The bind-phone path sends
            // lang and no ext.
            val ext = if (!extInfo.isNullOrEmpty() && (product == ThirdPartyProduct.GOOGLE || userExtInfo.isNullOrEmpty())) {
                extInfo!!
            } else {
                userExtInfo
            }
            if (token.isBlank()) {
                authCore?.thirdLogin(product.key, code, 0, openId, "", ext, loginCallback)
            } else {
                authCore?.thirdLogin(product.key, token, 1, openId, "", ext, loginCallback)
            }
        }
    }

    /**
     * Skips the SDK stage but shares loginCallback, so the account is built from whatever product
     * and userInfo were last set.
     */
    override fun thirdLogin(channel: String, token: String, type: Int, openid: String, authUrl: String, extInfo: String): Int {
        return authCore?.thirdLogin(channel, token, type, openid, authUrl, extInfo, loginCallback)
            ?: -1
    }

    override fun thirdLoginWithBindPhone(channel: String, token: String, type: Int, openid: String, authUrl: String, lang: String): Int {
        return authCore?.thirdLoginWithBindPhone(channel, token, type, openid, authUrl, lang, loginCallback)
            ?: -1
    }

    /**
     * The metric is reported before the checks, so rejected calls are counted too.
     */
    override fun bindPhone(countryCode: Int, phoneNum: String, smsCode: String, bindCallback: IBindCallback) {
        MetricsReporter.report(statsId, "bindPhone", AccountHolder.currentAccount.thirdPartyProduct.key, 1)
        // Failures that happen before any request are reported to bindCallback as BIND_ARCH with
        // their own codes, 1900001 and 1900002.
        if (!AccountHolder.isLogin()) {
            bindCallback.onBindFailed(
                AuthFailResult(
                    AuthFailResult.FailType.BIND_ARCH,
                    1900001,
                    "User has not login",
                    ""
                )
            )
            return
        }

        if (!AccountHolder.currentAccount.isValidThirdParty()) {
            bindCallback.onBindFailed(
                AuthFailResult(
                    AuthFailResult.FailType.BIND_ARCH,
                    1900002,
                    "Current account is not thirdparty type",
                    ""
                )
            )
            return
        }

        authCore?.bindMobilePhone(formatPhoneNumber(countryCode, phoneNum), AccountHolder.uid, smsCode,
            object : IBindMobilePhoneCallback {
                // The category is BIND_ARCH whatever codeType is, and a null resDesc becomes "".
                override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
                    debug(logTag, "bindPhone onFail requestId: $requestId, codeType: $codeType, resCode: $resCode, resDesc: " + resDesc)
                    bindCallback.onBindFailed(
                        AuthFailResult(
                            AuthFailResult.FailType.BIND_ARCH,
                            resCode,
                            resDesc ?: "",
                            ""
                        )
                    )
                    MetricsReporter.report(statsId, "bindMobilePhone${AccountHolder.currentAccount.thirdPartyProduct.key}", "fail", 1)
                }

                // Only logged; bindCallback gets no call for this step.
                override fun onNext(requestId: Int, nextVerify: NextVerify?) {
                    debug(logTag, "bindPhone onNext $nextVerify")
                }

                override fun onSuccess(requestId: Int) {
                    debug(logTag, "bindPhone onBindSuccess")
                    bindCallback.onBindSuccess()
                    MetricsReporter.report(statsId, "bindMobilePhone${AccountHolder.currentAccount.thirdPartyProduct.key}", "suc", 1)
                }
            }
        )
    }

    /**
     * Prefixes "00" before the country code. For example, country code 1 and "5550100" give
     * "0015550100".
     */
    protected fun formatPhoneNumber(countryCode: Int, phoneNum: String) = "00$countryCode$phoneNum"

    /**
     * Runs the SDK flow again to get a token or code for the logged-in account, then binds it to
     * that account through bindThirdToken.
     */
    override fun bindThirdParty(
        activity: AeFragmentActivity,
        product: ThirdPartyProduct,
        extInfo: String,
        bindCallback: IBindThirdTokenCallback
    ) {
        // The uid and OTP ticket are read once, before the SDK flow, so the bind uses the values
        // from when it started.
        val uid = AccountHolder.uid.toString()
        val otpTicket = AuthFacade.getOtp()
        var token: String? = null
        var oauthCode: String? = null
        var openId: String? = null
        MetricsReporter.report(statsId, "bindThirdToken", AccountHolder.currentAccount.thirdPartyProduct.key, 1)

        // Replaces any listener that is currently registered, including thirdPartyListener.
        ThirdPartyManager.setEventListener(object : IThirdPartyListener {
            override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
                debug(logTag, "bindThirdParty onTPLSuccess product $product, userInfo $userInfo")
                ThirdPartyManager.removeEventListener()
                oauthCode = userInfo.code
                token = userInfo.token
                openId = userInfo.openId
                bindThirdToken(product.key, uid, otpTicket, token!!, oauthCode!!, openId!!, extInfo, bindCallback)
            }

            // Only logged; bindCallback receives nothing on this path.
            override fun onTPLFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, throwable: Throwable) {
                error(AuthFacade.implName, "bindThirdParty onTPLFailed product $product, result $result", throwable)
                ThirdPartyManager.removeEventListener()
            }

            // Reports the cancel to metrics only; bindCallback is not called.
            override fun onCancel(product: ThirdPartyProduct) {
                ThirdPartyManager.removeEventListener()
                debug(AuthFacade.implName, "onCancel product $product")
                MetricsReporter.report(statsId, "bindThirdParty loginThirdPartyCancel", product.key, 1)
            }

        })

        ThirdPartyManager.startThirdParty(activity, product)
    }

    /**
     * Sends the bind request to authCore and reports its outcome to callback as BIND_ARCH failures
     * or as success.
     */
    private fun bindThirdToken(
        channel: String,
        uid: String,
        otpTicket: String,
        token: String,
        oauthCode: String,
        openId: String,
        extern: String,
        callback: IBindThirdTokenCallback
    ) {
        val listener = object : IThirdLoginCallback {
            override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?, stoken: String) {
                debug(logTag, "bindThirdToken onFail requestId: $requestId, codeType: $codeType, resCode: $resCode, resDesc: " + resDesc)
                callback.onBindFailed(
                    AuthFailResult(
                        AuthFailResult.FailType.BIND_ARCH,
                        resCode,
                        resDesc ?: "",
                        stoken
                    )
                )
                MetricsReporter.report(statsId, "bindThirdToken ${AccountHolder.currentAccount.thirdPartyProduct.key}", "fail", 1)
            }

            override fun onSuccess(requestId: Int, info: ThirdInfo?) {
                debug(logTag, "bindThirdToken success, requestId:$requestId")
                callback.onBindSuccess()
                MetricsReporter.report(statsId, "bindThirdToken ${AccountHolder.currentAccount.thirdPartyProduct.key}", "suc", 1)
            }
        }
        // Holds the request id returned by authCore; it stays null when authCore is null and is
        // only logged.
        var result: Int? = null

        // Same choice as doThirdLogin: a blank token sends the OAuth code with type 0, otherwise
        // the token with type 1.
        if (token.isBlank()) {
            authCore?.let {
                result = it.bindThirdToken(channel, oauthCode, 0, openId, uid, otpTicket, "", extern, listener)
            }
        } else {
            authCore?.let {
                result = it.bindThirdToken(channel, token, 1, openId, uid, otpTicket, "", extern, listener)
            }
        }
        debug(logTag, "bindThirdToken start, traceId:$result uid:$uid")
    }

    override fun unbindThirdParty(
        activity: AeFragmentActivity,
        product: ThirdPartyProduct,
        appId: String,
        deviceId: String,
        otpTicket: String,
        region: String,
        oauthUrl: String
    ) {
        // The whole unbind runs in ThirdPartyManager; this method returns no result and only adds
        // a metric.
        ThirdPartyManager.unbindThirdToken(activity, appId, deviceId, otpTicket, region, product, oauthUrl)
        MetricsReporter.report(statsId, "unbindThirdParty", product.key, 1)
    }

    protected fun applyThirdPartyConfig(isDebug: Boolean) {
        // Does nothing if no IThirdPartyService is registered or its config() returns null.
        ServiceLocator.getService(IThirdPartyService::class.java)?.run {
            config()?.apply()
        }
    }

}
