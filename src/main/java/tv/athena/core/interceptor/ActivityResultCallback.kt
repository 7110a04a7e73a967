/*
 * data is typed non-null, so a Kotlin implementation rejects a null intent at its entry.
 */
package tv.athena.core.interceptor

import android.content.Intent

/**
 * Receives the activity results that the activity's interceptor hands on.
 */
interface ActivityResultCallback {
    /**
     * True when the result is handled, so that no later callback gets it.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean

    fun onDestroy()
}
