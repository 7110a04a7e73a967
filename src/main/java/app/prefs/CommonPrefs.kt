/*
 * Lazily creates one shared PreferenceStore over the private SharedPreferences file CommonPref,
 * opened through the application context.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.empty.util.AppContext

/**
 * 通用SharedPreferences
 */
class CommonPrefs private constructor(sharedPreferences: SharedPreferences) : PreferenceStore(sharedPreferences) {

    companion object {

        @Volatile
        private var instance: CommonPrefs? = null

        @JvmStatic
        fun obtainInstance(): CommonPrefs? {
            // The volatile field lets other threads see the published instance. The second null
            // check inside the lock stops two threads that both saw null from creating two
            // instances.
            if (instance == null) {
                synchronized(CommonPrefs::class.java) {
                    if (instance == null) {
                        instance = CommonPrefs(
                            AppContext.getAppContext().getSharedPreferences("CommonPref", Context.MODE_PRIVATE))
                    }
                }
            }
            return instance
        }
    }


}
