// Stand-in for the handler that revokes a provider's grant to the app; the stand-in providers
// (app.thirdparty.StubSignInHandler) keep no grant, so there is nothing to revoke.
package tv.athena.thirdparty.impl.unbind

import android.app.Activity
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class UnbindLogin(
    val product: ThirdPartyProduct,
    val appId: String,
    val deviceId: String,
    val otpTicket: String,
    val region: String,
    val clientSys: String,
    val oauthUrl: String
) {
    fun unBindProduct(activity: Activity) {
    }
}
