/*
 * Wraps a SharedPreferences object and offers read-only lookups of string values by key.
 */
package app.prefs

import android.content.SharedPreferences

abstract class PreferenceStore(val preferences: SharedPreferences) {

    fun hasKey(key: String?): Boolean {
        // Null or empty keys return false without querying the preferences.
        return !key.isNullOrEmpty() && preferences.contains(key)
    }


    fun getStringValue(key: String): String? {
        return preferences.getString(key, null)
    }

    /**
     * 获取key对应的值
     */
    fun getValue(key: String): String? {
        return getStringValue(key)
    }

}
