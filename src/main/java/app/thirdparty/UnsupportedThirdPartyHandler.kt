/*
 * Fallback handler that `resolveHandler` uses for products with no login mapping. Each override
 * does nothing, and its results report unhandled (false), so a start for such a product never
 * produces a listener callback.
 */
package app.thirdparty

import android.app.Activity
import android.content.Intent
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdPartyProduct

class UnsupportedThirdPartyHandler(override val product: ThirdPartyProduct) :
        ThirdPartyProductHandler(product) {
    override fun start(activity: Activity, thirdPartyEvent: IThirdPartyListener) {

    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        return false
    }

    override fun logout() {

    }

    override fun onFinish() {

    }

}
