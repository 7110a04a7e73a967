/*
 * Supplies one shared do-nothing Intent callback for places that need one.
 */
package tv.athena.util.kotlin

import android.content.Intent

/**
 * Function object with an Intent receiver. invoke does nothing with the Intent.
 */
object EmptyRestartIntentBlock : (Intent) -> Unit {
    override fun invoke(receiver: Intent) {
    }
}
