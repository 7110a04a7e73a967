/*
 * Persists crash timestamps, in milliseconds, as a comma-separated string under one key of the
 * private CrashPref preferences; CrashFrequencyGuard loads, prunes and saves the list. For
 * example, [1000, 2500] is stored as "1000,2500", and an empty string loads as an empty list.
 */
package app.crash

import android.content.Context
import android.content.SharedPreferences
import app.empty.util.AppContext

object CrashTimeStore {
    private var prefs: SharedPreferences? = null

    fun loadCrashTimes(): List<Long> {
        val crashTimesString = getPrefs().getString("crash_time_info", "")
        return if (crashTimesString.isNullOrEmpty()) {
            ArrayList()
        } else {
            crashTimesString.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .map { it.toLong() }
        }
    }

    private fun getPrefs(): SharedPreferences {
        if (prefs == null) {
            prefs = AppContext.getContext()?.getSharedPreferences("CrashPref", Context.MODE_PRIVATE)
        }
        // Throws if no context is available, because prefs then stays null.
        return prefs!!
    }

    fun saveCrashTimes(crashTimes: List<Long>) {
        val sb = StringBuilder()
        for (time in crashTimes) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append(time)
        }
        getPrefs().edit().putString("crash_time_info", sb.toString()).commit()
    }
}
