/*
 * Forwards third-party login calls to a single IThirdParty that setThirdParty installs. Every call
 * goes through a safe call, so before setThirdParty, or after it is given null, each call does
 * nothing and reports nothing. The @JvmStatic methods can be called from Java as plain static
 * methods.
 */
package app.thirdparty.login

import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdParty
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdPartyProduct

/**
 * @Description 第三方验证管理类
 */
internal object ThirdPartyManager {

    /**
     * Stays null until setThirdParty runs; a later call replaces it.
     */
    private var thirdParty: IThirdParty? = null

    @JvmStatic
    internal fun startThirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct) {
        thirdParty?.thirdParty(activity, product)
    }

    @JvmStatic
    internal fun logout(product: ThirdPartyProduct) {
        thirdParty?.logout(product)
    }

    /**
     * Acts on whichever thirdParty is current, so if it was swapped after setEventListener, the
     * earlier instance keeps its listener.
     */
    @JvmStatic
    internal fun removeEventListener() {
        thirdParty?.removeEventListener()
    }

    @JvmStatic
    internal fun setEventListener(listener: IThirdPartyListener) {
        thirdParty?.setEventListener(listener)
    }

    @JvmStatic
    internal fun unbindThirdToken(
        activity: AeFragmentActivity,
        appId: String,
        deviceId: String,
        otpTicket: String,
        region: String,
        product: ThirdPartyProduct,
        oauthUrl: String
    ) {
        // Inserts the platform string "android" between region and product; every other argument
        // passes through unchanged and in order.
        thirdParty?.unBindThirdToken(
            activity, appId, deviceId, otpTicket, region, "android", product, oauthUrl
        )
    }

    internal fun setThirdParty(thirdParty: IThirdParty?) {
        this.thirdParty = thirdParty
    }
}
