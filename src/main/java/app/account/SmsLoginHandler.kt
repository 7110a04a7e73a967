/*
 * Bridges two SMS steps from Flutter method calls to AuthFacade: requesting a code and verifying
 * it. Each entry point reads its arguments from the call's map. If every required one is present,
 * it forwards them to AuthFacade with a callback object that holds the channel Result. Otherwise
 * it fails that Result at once, so each call's reply comes either from the parameter check or from
 * the callback.
 */
package app.account

import app.empty.log.core.Logger
import auth.account.AuthFacade
import auth.account.NextVerifyInfo
import io.flutter.plugin.common.MethodChannel
import tv.athena.auth.api.IAuthCallBack
import tv.athena.auth.api.ISmsCallback

object SmsLoginHandler {
    private const val TAG = "SmsLogin"

    fun getSmsWithBusiType(params: Map<*, *>, result: MethodChannel.Result) {
        Logger.info(TAG, "getSmsWithBusiType $params")
        val phoneNum = params["phoneNum"] as String?
        val countryNo = params["callingCode"] as String?
        val sendBusiType = params["smsType"] as Number?
        val phoneBusiType = params["useType"] as Number?
        val vtDynCode = params["dynCode"] as String?
        if (phoneNum != null && countryNo != null && phoneBusiType != null && sendBusiType != null) {
            // The calling code arrives as a string and is parsed, so "86" becomes 86, and a
            // non-numeric value throws here. smsType is passed on as text: an integer 2 becomes
            // "2", but a Dart double 2.0 would become "2.0". useType is truncated to Int, and a
            // missing dynCode is sent as an empty string.
            AuthFacade.requestSmsWithBusiType(
                countryNo.toInt(), //国家编码
                phoneNum,
                sendBusiType.toString(),
                phoneBusiType.toInt(),
                vtDynCode ?: "",
                SmsWithBusiTypeCallback(result)
            )
        } else {
            // Null values print as blanks, so the message shows only the arguments that did
            // arrive, in the order phone, calling code, useType, smsType; dynCode is optional and
            // is not listed.
            val errorMsg =
                "parameters except { ${phoneNum ?: ""} ${countryNo ?: ""} ${phoneBusiType ?: ""} ${sendBusiType ?: ""} is null"
            result.returnFail(message = errorMsg)
            Logger.error(TAG, errorMsg)
        }
    }

    /**
     * Each instance owns the Result of one request call. onNext and onSuccess both reply success,
     * so Flutter cannot tell them apart. onFail forwards only code and resDesc and drops firstCode
     * and secondCode.
     */
    class SmsWithBusiTypeCallback(private val result: MethodChannel.Result) : ISmsCallback {
        override fun onFail(firstCode: Int, secondCode: Int, code: Int, resDesc: String) {
            Logger.error(TAG, "requestSmsWithBusiType fail $code $resDesc")
            result.returnFail(code, resDesc)
        }

        override fun onNext(firstCode: Int, secondCode: Int, authDesc: String, authVerify: NextVerifyInfo) {
            result.returnSuccess()
        }

        override fun onSuccess(status: Int) {
            result.returnSuccess()
        }
    }

    fun verifySmsCode(params: Map<*, *>, result: MethodChannel.Result) {
        Logger.info(TAG, "verifySmsCode $params")
        val phoneNum = params["phoneNum"] as String?
        val countryNo = params["callingCode"] as String?
        val phoneBusiType = params["useType"] as Number?
        val vcode = params["verifyCode"] as String?
        val vtDynCode = params["dynCode"] as String?
        if (phoneNum != null && countryNo != null && phoneBusiType != null && vcode != null) {
            AuthFacade.verifySmsCode(
                countryNo.toInt(),
                phoneNum,
                vcode,
                phoneBusiType.toInt(),
                vtDynCode ?: "",
                VerifySmsCodeCallback(result)
            )
        } else {
            val errorMsg =
                "parameters except { ${phoneNum ?: ""} ${countryNo ?: ""} ${phoneBusiType ?: ""} ${vcode ?: ""} is null"
            Logger.error(TAG, errorMsg)
            result.returnFail(message = errorMsg)
        }
    }

    class VerifySmsCodeCallback(private val result: MethodChannel.Result) : IAuthCallBack {
        override fun onFail(firstCode: Int, secondCode: Int, code: Int, resDesc: String) {
            Logger.error(TAG, "verifySmsCode fail $code $resDesc")
            result.returnFail(code, resDesc)
        }

        override fun onNext(firstCode: Int, secondCode: Int, authDesc: String, dynVerifyAuth: NextVerifyInfo) {
            TODO("如果用到，记得实现一下，这里只是个占位的空实现")
        }

        override fun onSuccess(status: Int) {
            result.returnSuccess()
        }
    }
}
