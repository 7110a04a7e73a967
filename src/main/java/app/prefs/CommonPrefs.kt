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
            if (instance == null) {
                synchronized(CommonPrefs::class.java) {
                    if (instance == null) {
                        val mPrefs: SharedPreferences =
                            AppContext.getAppContext().getSharedPreferences("CommonPref", Context.MODE_PRIVATE)
                        instance = CommonPrefs(mPrefs)
                    }
                }
            }
            return instance
        }
    }


}
