/*
 * Each init call fetches deferred app link data and routes any target Uri through AppLinkHelper's
 * main-thread dispatch; a null result is ignored.
 */
package app.applink.facebook

import android.content.Context
import app.applink.AppLinkHelper
import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData

object FacebookAppLinkInitializer {

    fun init(context: Context) {
        FacebookSdk.G(true)
        AppLinkData.fetchDeferredAppLinkData(context, DeferredAppLinkHandler)
    }

    object DeferredAppLinkHandler : AppLinkData.CompletionHandler {
        override fun onDeferredAppLinkDataFetched(data: AppLinkData?) {
            if (data != null) {
                // targetUri may itself be null, and the dispatch task then drops it.
                AppLinkHelper.dispatchToListener(data.targetUri)
            }
        }
    }

}
