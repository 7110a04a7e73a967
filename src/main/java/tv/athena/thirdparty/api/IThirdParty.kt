package tv.athena.thirdparty.api

import android.app.Activity
import android.content.Intent

import tv.athena.platform.components.AeFragmentActivity

/**
 * Most operations come as an Activity overload and an AeFragmentActivity overload. When one
 * signature changes, change its pair to match.
 */
interface IThirdParty {

    /**
     * Third side interface
     *
     * @param thirdAccount (Required) The Third light parameters
     * you need to configure, please check ThirdPartyUserInfo.
     */
    fun thirdParty(activity: Activity, thirdAccount: ThirdPartyProduct)

    /**
     * Third side interface
     *
     * @param thirdAccount (Required) The Third light parameters
     * you need to configure, please check ThirdPartyUserInfo.
     */
    fun thirdParty(activity: AeFragmentActivity, thirdAccount: ThirdPartyProduct)

    /**
     * Third party login interface
     *
     * @param thirdAccount (Required) The Third light parameters you need to configure, please check ThirdPartyUserInfo.
     * @param arg     Third light parameters are not provided form the third-party SDK
     */
    fun <T> thirdPartyBySdkApi(activity: Activity, thirdAccount: ThirdPartyProduct, arg: T)

    /**
     * Third party login interface
     *
     * @param thirdAccount (Required) The Third light parameters you need to configure, please check ThirdPartyUserInfo.
     * @param arg     Third light parameters are not provided form the third-party SDK
     */
    fun <T> thirdPartyBySdkApi(activity: AeFragmentActivity, thirdAccount: ThirdPartyProduct, arg: T)

    /**
     * Take a number
     * @param activity Activity
     * @param thirdAccount (Required) The Third light parameters you need to configure, please check ThirdPartyUserInfo.
     * @param listener Get user information after taking a number success interface
     */
    fun takeANumber(activity: Activity, thirdAccount: ThirdPartyProduct, listener: IThirdPartyTakeANumberListener)

    /**
     * Take a number
     * @param activity Activity
     * @param thirdAccount (Required) The Third light parameters you need to configure, please check ThirdPartyUserInfo.
     * @param listener Get user information after taking a number success interface
     */
    fun takeANumber(activity: AeFragmentActivity, thirdAccount: ThirdPartyProduct, listener: IThirdPartyTakeANumberListener)

    /**
     * Unlike login and unbinding, logout takes no activity, only the product.
     */
    fun logout(thirdAccount: ThirdPartyProduct)

    /**
     * Unbinding third party
     * @param context
     * @param thirdAccount (Required) The Third light parameters you need to configure, please check ThirdPartyUserInfo.
     */
    fun unBindThirdToken(context: Activity, uid: String, openId: String, thirdToken: String, token: String, appId: String, thirdAccount: ThirdPartyProduct, extra: String)

    /**
     * Unbinding third party
     * @param context
     * @param thirdAccount (Required) The Third light parameters you need to configure, please check ThirdPartyUserInfo.
     */
    fun unBindThirdToken(context: AeFragmentActivity, uid: String, openId: String, thirdToken: String, token: String, appId: String, thirdAccount: ThirdPartyProduct, extra: String)


    /**
     * Events from third-party operations are reported to this listener.
     */
    fun setEventListener(listener: IThirdPartyListener)

    /**
     * Takes no argument, so it cannot pick out one listener among several.
     */
    fun removeEventListener()

    /**
     * 拦截 onActivityResult
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean
}
