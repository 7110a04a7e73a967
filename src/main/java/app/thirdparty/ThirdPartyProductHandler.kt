/*
 * Base for a handler bound to one third-party product. Subclasses must supply start,
 * handleActivityResult, logout and onFinish, while requestTakeANumber, prepare and onRelease
 * default to doing nothing, so a subclass overrides them only when it needs them.
 */
package app.thirdparty

import android.app.Activity
import android.content.Intent
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.IThirdPartyTakeANumberListener
import tv.athena.thirdparty.api.ThirdPartyProduct

/**
 * product is open so a subclass may override it with its own property.
 */
abstract class ThirdPartyProductHandler(open val product: ThirdPartyProduct) {

    internal abstract fun start(activity: Activity, listener: IThirdPartyListener)

    internal abstract fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent
    ): Boolean


    internal open fun requestTakeANumber(activity: Activity, listener: IThirdPartyTakeANumberListener) {
        // do nothing
    }

    /**
     * Generic over the extra argument o, so each subclass decides what it expects; the base
     * ignores all three arguments.
     */
    internal open fun <T> prepare(activity: Activity, listener: IThirdPartyListener, o: T) {
        // do nothing
    }

    internal open fun onRelease() {

    }

    internal abstract fun logout()

    internal abstract fun onFinish()
}
