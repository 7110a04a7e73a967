// Stand-in for the sign-in SDKs of the providers other than Facebook (Google, Twitter, QQ, WeChat,
// ...), whose sign-in services are not rebuilt. Signing in answers at once, on the main looper, with
// the user the provider would give this app: a token and an open id derived from the product and the
// app's package.
package app.thirdparty

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.thirdparty.login.ThirdPartyUserInfo
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdPartyProduct

internal open class StubSignInHandler(product: ThirdPartyProduct) : ThirdPartyProductHandler(product) {
    private val handler = Handler(Looper.getMainLooper())

    override fun start(activity: Activity, listener: IThirdPartyListener) {
        val user = Integer.toHexString("${product.key}:${activity.packageName}".hashCode())
        handler.post {
            listener.onTPLSuccess(
                product,
                ThirdPartyUserInfo("${product.key}-token-$user", "${product.key}-$user", "${product.name} user $user", 0, Uri.EMPTY, "")
            )
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent) = false

    override fun logout() {
    }

    override fun onFinish() {
    }
}
