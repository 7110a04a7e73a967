/*
 * Receives account-related Flutter method calls as parameter maps, checks that the required keys
 * are present and forwards the values to AuthFacade, answering each call through its
 * MethodChannel.Result. Password login goes through the shared plugin, which must be set
 * beforehand and is asked to begin a login request with the result before the login starts. The
 * other requests each pass a private callback object that holds the result and replies with
 * returnSuccess or returnFail when AuthFacade reports back. Missing required keys are answered at
 * once with code -1 and never reach AuthFacade, and an absent dynCode is sent as an empty string.
 */
package app.account

import app.empty.log.core.Logger
import auth.account.AuthFacade
import auth.account.NextVerifyInfo
import com.ralreto.flutter_udb.RalreToPlugin
import io.flutter.plugin.common.MethodChannel
import tv.athena.auth.api.IAuthCallBack
import tv.athena.auth.api.IUserInfoCallBack

/*
 * Handles the account login related method calls coming from Flutter.
 * */
private val TAG = "AccountLogin"

internal object AccountLoginHandler {
    /**
     * loginAccount only proceeds past its parameter checks while this is non-null.
     */
    var plugin: RalreToPlugin? = null

    //region Auth Account
    fun loginAccount(params: Map<*, *>, result: MethodChannel.Result) {
        // The password entry is dropped before logging; all other values, including the account,
        // are logged as sent.
        Logger.info(TAG, "accountLogin ${params.filterKeys { it != "password" }}")
        val account = params["account"] as String?
        val pwd = params["password"] as String?
        val dynCode = params["dynCode"] as String?

        if (account == null || pwd == null) {
            // The message echoes the values that are present, shows a present password only as
            // "***" and leaves missing ones blank.
            val errorMsg = "parameters except {" +
                    " ${account ?: ""}" +
                    " ${pwd?.let { "***" } ?: ""}" +
                    " " +
                    "is null"
            Logger.error(TAG, errorMsg)
            result.returnFail(message = errorMsg)
            return
        }
        plugin?.run {
            // beginLoginRequest receives this call's result and may refuse; a refusal is answered
            // with code -99 and the login is not started.
            if (!beginLoginRequest(result)) {
                Logger.error(TAG, "fail to setLoginListen cause: 正在登录/获取验证码中")
                result.returnFail(-99, "正在登录/获取验证码中")
                return
            }
            // No result or callback is passed to this call; the result was only handed to
            // beginLoginRequest above.
            AuthFacade.loginWithPassword(account, pwd, dynCode ?: "")
        }
    }

    fun getEmailVerifyCode(params: Map<*, *>, result: MethodChannel.Result) {
        Logger.info(TAG, "getEmailVerifyCode $params")
        val email = params["email"] as String?
        val useType = params["useType"] as Number?
        val dynCode = params["dynCode"] as String?
        if (email == null || useType == null) {
            val errorMsg = "parameter email or useType is null"
            result.returnFail(message = errorMsg)
            Logger.error(TAG, errorMsg)
            return
        }
        // useType is read as Number so that both Integer and Long values from the channel are
        // accepted, then narrowed with toInt.
        AuthFacade.requestEmailCode(
            email, type = useType.toInt(), dynCode = dynCode
                ?: "", EmailVerifyCallback(result)
        )
    }

    /**
     * Replies to one getEmailVerifyCode call: onFail forwards the server code and description, and
     * onSuccess sends a success without data.
     */
    private class EmailVerifyCallback(private val result: MethodChannel.Result) :
        IAuthCallBack {
        override fun onFail(requestId: Int, uid: Int, respCode: Int, resDesc: String) {
            Logger.info(
                TAG,
                "getEmailVerifyCode  onFail requestId $requestId resCode: $respCode resDesc:$resDesc"
            )
            result.returnFail(respCode, resDesc)
        }

        override fun onNext(requestId: Int, uid: Int, authDesc: String, dynVerifyAuth: NextVerifyInfo) {
            TODO("如果用到，记得实现一下，这里只是个占位的空实现")
        }

        override fun onSuccess(requestId: Int) {
            Logger.info(TAG, "getEmailVerifyCode  onSuccess requestId $requestId")
            result.returnSuccess()
        }
    }

    fun modifyPasswordWithAccount(params: Map<*, *>, result: MethodChannel.Result) {
        Logger.info(TAG, "modifyPasswordWithAccount ${params.filterKeys { it != "password" }}")
        val account = params["account"] as String?
        val verifyCode = params["verifyCode"] as String?
        val pwd = params["password"] as String?
        val dynCode = params["dynCode"] as String?
        if (account == null || verifyCode == null || pwd == null) {
            // Same masking as in loginAccount, with the verify code echoed as well.
            val errMsg = "parameters except {" +
                    " ${account ?: ""}" +
                    " ${verifyCode ?: ""}" +
                    " ${pwd?.let { "***" } ?: ""}" +
                    " " +
                    "is null"
            Logger.error(TAG, errMsg)
            result.returnFail(message = errMsg)
            return
        }
        // ModifyPasswordCallback holds this call's result and answers it once AuthFacade reports.
        AuthFacade.modifyPwdByVerifyCode(
            account, verifyCode, pwd, dynCode = dynCode ?: "",
            modifyPwdCallback = ModifyPasswordCallback(result)
        )
    }

    /**
     * Answers a modifyPasswordWithAccount call; only failures are logged.
     */
    private class ModifyPasswordCallback(
        private val result: MethodChannel.Result
    ) : IAuthCallBack {
        override fun onFail(requestId: Int, uid: Int, respCode: Int, resDesc: String) {
            Logger.error(TAG, "modifyPasswordWithAccount fail resCode:$respCode, resDesc:$resDesc")
            result.returnFail(respCode, resDesc)
        }

        override fun onNext(requestId: Int, uid: Int, authDesc: String, dynVerifyAuth: NextVerifyInfo) {
            TODO("如果用到，记得实现一下，这里只是个占位的空实现")
        }

        override fun onSuccess(requestId: Int) {
            result.returnSuccess()
        }
    }

    fun registerAccount(params: Map<*, *>, result: MethodChannel.Result) {
        Logger.info(TAG, "registerAccount ${params.filterKeys { it != "password" }}")
        val account = params["account"] as String?
        val verifyCode = params["verifyCode"] as String?
        val pwd = params["password"] as String?
        val dynCode = params["dynCode"] as String?
        if (account == null || verifyCode == null || pwd == null) {
            val errMsg = "parameters except {" +
                    " ${account ?: ""}" +
                    " ${verifyCode ?: ""}" +
                    " ${pwd?.let { "***" } ?: ""}" +
                    "is null"
            Logger.error(TAG, errMsg)
            result.returnFail(message = errMsg)
            return
        }
        AuthFacade.registerByVerifyCode(
            account,
            verifyCode,
            pwd,
            dynCode = dynCode ?: "",
            RegisterAccountCallback(result)
        )
    }

    /**
     * Uses IUserInfoCallBack, so a success carries the uid and whether the user is new, and both
     * are sent back to Flutter.
     */
    private class RegisterAccountCallback(
        private val result: MethodChannel.Result
    ) : IUserInfoCallBack {
        override fun onFail(requestId: Int, uid: Int, respCode: Int, resDesc: String) {
            Logger.error(TAG, "registerAccount onFail resCode: $respCode, resDecs: $resDesc")
            result.returnFail(respCode, resDesc)
        }

        override fun onSuccess(requestId: Int, uid: Long, isNewUser: Boolean) {
            // uid stays a Long; for example, uid 1001 for a new user gives {uid=1001,
            // isNewUser=true} in the data field.
            val data = mapOf("uid" to uid, "isNewUser" to isNewUser)
            Logger.info(TAG, "registerAccount onSuccess $data")
            result.returnSuccess(data = data)
        }
    }

    fun verifyEmailCode(params: Map<*, *>, result: MethodChannel.Result) {
        Logger.info(TAG, "verifyEmailCode $params")
        // The email is read under the "email" key but kept in a variable named account.
        val account = params["email"] as String?
        val verifyCode = params["verifyCode"] as String?
        val useType = params["useType"] as Number?
        val dynCode = params["dynCode"] as String?
        if (account == null || verifyCode == null || useType == null) {
            val errMsg = "parameters except {" +
                    " ${account ?: ""}" +
                    " ${verifyCode ?: ""}" +
                    " ${useType ?: ""}" +
                    " is null"
            Logger.error(TAG, errMsg)
            result.returnFail(message = errMsg)
            return
        }
        AuthFacade.verifyEmailCode(
            account,
            verifyCode,
            useType.toInt(),
            dynCode = dynCode ?: "",
            VerifyEmailCallback(result)
        )
    }

    /**
     * Answers a verifyEmailCode call; a success carries no data.
     */
    private class VerifyEmailCallback(private val result: MethodChannel.Result) :
        IAuthCallBack {
        override fun onFail(requestId: Int, uid: Int, respCode: Int, resDesc: String) {
            Logger.error(TAG, "verifyEmailCode onFail resCode:$respCode, resDesc:$resDesc")
            result.returnFail(respCode, resDesc)
        }

        override fun onNext(requestId: Int, uid: Int, authDesc: String, dynVerifyAuth: NextVerifyInfo) {
            TODO("如果用到，记得实现一下，这里只是个占位的空实现")
        }

        override fun onSuccess(requestId: Int) {
            result.returnSuccess()
        }
    }
}
//endregion
