/*
 * Runs a Facebook login for a ThirdPartyProduct and reports the outcome to an IThirdPartyListener.
 * start stores the listener, prepares the SDK, registers loginCallback on callbackManager and
 * opens the login page with the requested permissions. The host must then pass the activity result
 * to handleActivityResult, which records an error code from toLoginCode before forwarding the
 * result to callbackManager. loginCallback turns success, cancel or error into listener calls, and
 * onError reads the errorCode and extrasLog that handleActivityResult left behind. onFinish clears
 * the listener, so later callbacks report nothing.
 */
package app.thirdparty.facebook

import android.app.Activity
import android.content.Intent
import android.net.Uri

import b.g.a0.a_2
import b.g.a0.g_2
import b.g.l_2

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.Profile
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager

import app.empty.log.core.Logger
import app.thirdparty.ThirdPartyProductHandler
import app.core.thirdparty.handler.util.AppVersionHelper
import app.thirdparty.login.ThirdPartyUserInfo

import app.empty.util.AppContext

import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.impl.facebook.FacebookResult

/**
 * 功能：Facebook Login
 *
 */
internal class FacebookLogin(
    product: ThirdPartyProduct
) : ThirdPartyProductHandler(product) {
    private val logTag = "FacebookLogin"

    /**
     * Set by start and cleared by onFinish; every report uses a null-safe call, so nothing is sent
     * after onFinish.
     */
    private var listener: IThirdPartyListener? = null

    /**
     * Created once per instance and reused; start registers loginCallback on it and
     * handleActivityResult forwards results to it.
     */
    private val callbackManager = CallbackManager.Factory.create()

    /**
     * Set true by onSuccess and false by logout; the deferred profile callback checks it, so a
     * logout before the profile arrives suppresses the success report.
     */
    private var loggedIn: Boolean = false

    /**
     * -1 means no code was recorded; handleActivityResult stores only positive toLoginCode values,
     * and onError reads them.
     */
    private var errorCode : Int = -1
    /**
     * Grows by one ",key " entry for each extras key of a failing result, and prefixes the
     * exception message in onError.
     */
    private var extrasLog : String = "start"

    override fun start(activity: Activity, listener: IThirdPartyListener) {
        this.listener = listener
        initSdk()
        try {
            val accessToken = AccessToken.getCurrentAccessToken()
            // With a valid, unexpired token nothing is done here; an exception from either branch
            // is only logged, and the login still proceeds.
            if (accessToken != null && !accessToken.isExpired) {
                // already is logged in.
            } else {    // need to do login
                LoginManager.f().p()
            }
        } catch (e: Exception) {
            Logger.error(logTag, "facebook logout fail, $e")
        }
        // Reset before each attempt so a code or keys from an earlier login do not reach onError.
        errorCode = -1
        extrasLog = "start"
        LoginManager.f().t(callbackManager, loginCallback)

        // The list is shared and changed in place: when custom permissions lack public_profile, it
        // is inserted at index 0 and stays there for later logins.
        if (LoginPermissions.getPermissions().size > 0) {
            if (!LoginPermissions.getPermissions().contains("public_profile")) {
                LoginPermissions.getPermissions().add(0, "public_profile")
            }
            LoginManager.f().o(activity, LoginPermissions.getPermissions())
        } else {
            LoginManager.f().o(activity, listOf("public_profile"))
        }
    }

    override fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent
    ): Boolean {
        // Results with any other request code are left to other handlers by returning false.
        val facebookRequestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
        if (facebookRequestCode == requestCode) {
            // The code is stored before forwarding because onError, if this dispatch triggers it,
            // reads errorCode and extrasLog.
            val loginCode = toLoginCode(requestCode,resultCode,data)
            if (loginCode > 0) {
                errorCode = loginCode
                // Only key names are logged, not values, and a missing extras bundle adds nothing;
                // for keys k1 and k2 after a reset the log becomes "start,k1 ,k2 ".
                for (key in data.extras?.keySet() ?: setOf()) {
                    extrasLog = extrasLog + "," + key + " "
                }
            }

            return callbackManager.onActivityResult(requestCode, resultCode, data)
        }
        return false
    }

    fun initSdk() {
        try {
            // A failure here is logged as a warning and ignored, so start continues.
            FacebookSdk.E(AppContext.get())
        } catch (e: Exception) {
            Logger.warn(logTag, "init sdk fail", e)
        }
    }

    override fun logout() {
        Logger.info(logTag, "logout")
        loggedIn = false
        try {
            LoginManager.f().p()
            Logger.info(logTag, "facebook logout success.")
        } catch (e: Exception) {
            Logger.error(logTag, "facebook logout fail. $e")
        }
    }

    override fun onFinish() {
        // Uses the same callbackManager that start registered.
        LoginManager.f().D(callbackManager)
        listener = null
    }

    /**
     * Each branch reads the current AccessToken and Profile instead of the result passed in.
     */
    private val loginCallback = object : FacebookCallback<g_2> {
        override fun onSuccess(loginResult: g_2) {
            val accessToken = AccessToken.getCurrentAccessToken()
            // With a missing or expired token no success is reported, though the log line below
            // still runs.
            val isLoggedIn = accessToken != null && !accessToken.isExpired
            if (isLoggedIn) {
                loggedIn = true
                // Without a current profile the report waits for b, which stores the new Profile
                // and reports only if loggedIn is still true; a missing id, name or picture falls
                // back to an empty value.
                if (Profile.getCurrentProfile() == null) {
                    object : l_2() {
                        override fun b(oldUser: Profile?, currentUser: Profile?) {
                            d() // no early callback again
                            Profile.setCurrentProfile(currentUser)
                            if (loggedIn) {
                                listener?.onTPLSuccess(ThirdPartyProduct.FACEBOOK,
                                    ThirdPartyUserInfo(
                                        accessToken.token,
                                        Profile.getCurrentProfile()?.id ?: "",
                                        Profile.getCurrentProfile()?.name ?: "",
                                        0,
                                        Profile.getCurrentProfile()?.getProfilePictureUri(500,500)
                                            ?: Uri.EMPTY,""
                                    )
                                )
                            }
                        }
                    }.c()
                } else {
                    listener?.onTPLSuccess(ThirdPartyProduct.FACEBOOK,
                        ThirdPartyUserInfo(
                            accessToken.token,
                            Profile.getCurrentProfile()?.id ?: "",
                            Profile.getCurrentProfile()?.name ?: "",
                            0,
                            Profile.getCurrentProfile()?.getProfilePictureUri(500,500)
                                ?: Uri.EMPTY,""
                        )
                    )
                }
            }
            Logger.info(logTag, "facebook onSuccess. accessToken $accessToken, isLoggedIn $isLoggedIn")
        }

        override fun onCancel() {
            val accessToken = AccessToken.getCurrentAccessToken()
            // A cancel while a valid token still exists is reported as a success, so a user with
            // an existing session is not seen as cancelled.
            val isLoggedIn = accessToken != null && !accessToken.isExpired
            if (isLoggedIn) {
                Logger.info(logTag, "facebook onCancel. accessToken $accessToken, isLoggedIn $isLoggedIn")
                listener?.onTPLSuccess(ThirdPartyProduct.FACEBOOK,
                    ThirdPartyUserInfo(
                        accessToken.token,
                        Profile.getCurrentProfile()?.id ?: "",
                        Profile.getCurrentProfile()?.name ?: "",
                        0,
                        Profile.getCurrentProfile()?.getProfilePictureUri(500,500)
                            ?: Uri.EMPTY,""
                    )
                )
            } else {
                Logger.info(logTag, "facebook onCancel. accessToken $accessToken, isLoggedIn $isLoggedIn.")
                listener?.onCancel(ThirdPartyProduct.FACEBOOK)
            }
        }

        override fun onError(exception: FacebookException) {
            Logger.errorWithCause(logTag, "facebook onError, version: ${AppVersionHelper.getVersion("com.facebook.katana")}" ,exception)
            // Positive codes come from toLoginCode and are offset into the 100060 range, so 2
            // gives 100062 and 4 gives 100064; with no recorded code the fixed value 100020 is
            // used and extrasLog is not attached.
            if (errorCode > 0) {
                // 5: the login page was cancelled without a result
                if (errorCode == 5) {
                    listener?.onCancel(ThirdPartyProduct.FACEBOOK)
                } else {
                    listener?.onTPLFailed(ThirdPartyProduct.FACEBOOK,
                        ThirdPartyFailResult(ThirdPartyFailResult.FailType.THIRDPARTY_SDK, errorCode + 100060, "facebook onError"),
                        Exception("$extrasLog${exception.message}", exception)
                    )
                }
            } else {
                listener?.onTPLFailed(ThirdPartyProduct.FACEBOOK,
                    ThirdPartyFailResult(
                        ThirdPartyFailResult.FailType.THIRDPARTY_SDK,
                        100020,
                        "facebook onError"
                    ),
                    exception
                )
            }
        }
    }

    /**
     * Maps the result of the login page to a code; 0 means nothing unusual.
     */
    private fun toLoginCode(requestCode: Int, resultCode: Int, data: Intent?): Int {
        // At most one branch sets a flag, so the result is always 0, 1, 2, 4 or 5, and the ORs
        // below never mix flags.
        var code = 0
        var error = 0
        var userAccountNotExist = 0
        var cancelled = 0
        if (data != null) {
            var result : FacebookResult? = null
            try {
                result = a_2.a(data)
            } catch (e: Exception) {
                Logger.errorWithCause(logTag, "convert to FacebookResult fail", e)
            }
            // An Intent that cannot be parsed gives 5 with RESULT_CANCELED and 2 with any other
            // result code.
            if (result == null) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    cancelled = 0b00000101
                } else {
                    error = 0b00000010
                }
            } else {
                // An OK result reporting SUCCESS without a token gives 1; a parsed result whose
                // code is neither OK nor CANCELED gives 4, and a parsed cancel gives 0.
                if (resultCode == Activity.RESULT_OK) {
                    if (result.code == FacebookResult.Code.SUCCESS && result.token == null) {
                        userAccountNotExist = 0b00000001
                    }
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    error = 0b00000100
                }
            }
        } else {
            // Without data, any result code other than RESULT_CANCELED gives 4.
            if (resultCode != Activity.RESULT_CANCELED) {
                error = 0b00000100
            }
        }

        code = code or error
        code = code or userAccountNotExist
        code = code or cancelled

        return code
    }
}
