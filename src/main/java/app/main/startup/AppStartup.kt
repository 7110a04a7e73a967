/*
 * Starts the deferred app-link fetch once the main screen's engine is ready.
 */
package app.main.startup

import android.content.Context
import app.applink.facebook.FacebookAppLinkInitializer

/**
 * What the main screen starts once its engine is up: the deferred app-link fetch.
 */
object AppStartup {
    fun start(context: Context) {
        FacebookAppLinkInitializer.init(context)
    }
}
