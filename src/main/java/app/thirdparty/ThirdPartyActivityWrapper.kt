/*
 * Adapts an AeFragmentActivity to IThirdPartyActivity so third-party code can register
 * activity-result callbacks; each registration goes straight to the wrapped activity.
 */
package app.thirdparty

import tv.athena.core.interceptor.ActivityResultCallback
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyActivity

internal class ThirdPartyActivityWrapper(private val activity: AeFragmentActivity) :
    IThirdPartyActivity {
    override fun registerActivityResultInterceptor(callback: ActivityResultCallback) {
        activity.registerResultCallback(callback)
    }
}
