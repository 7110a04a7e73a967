// Stand-in for the handler that revokes a provider's grant to the app; the stand-in providers
// (app.thirdparty.StubSignInHandler) keep no grant, so there is nothing to revoke.
package tv.athena.thirdparty.impl.unbind

import android.app.Activity
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class UnbindLogin(
    product: ThirdPartyProduct,
    appId: String,
    deviceId: String,
    otpTicket: String,
    region: String,
    clientSys: String,
    oauthUrl: String
) {
    fun unBindProduct(activity: Activity) {
    }
}
