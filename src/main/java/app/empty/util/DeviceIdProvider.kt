/*
 * Reads Settings.Secure.ANDROID_ID through AppContext's context on every call, with nothing
 * cached.
 */
package app.empty.util

import android.provider.Settings

/**
 * The device's id: its Android id, null before the app's context is known.
 */
object DeviceIdProvider {
    fun getDeviceId(): String? =
        AppContext.getContext()?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }
}
