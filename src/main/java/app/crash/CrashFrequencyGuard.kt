/*
 * Tracks recent crash times, persisted through CrashTimeStore, to tell whether the app crashed at
 * least three times in the last 150 seconds. recordCrash prunes old entries, appends the current
 * time and saves. isCrashFrequent prunes a copy without saving it.
 */
package app.crash

object CrashFrequencyGuard {
    const val maxCrashCount = 3L
    const val windowMillis = 150_000L

    fun recordCrash() {
        val crashTimes = CrashTimeStore.loadCrashTimes().toMutableList()
        val currentTime = System.currentTimeMillis()
        removeExpired(crashTimes, currentTime, windowMillis)
        crashTimes.add(currentTime)
        CrashTimeStore.saveCrashTimes(crashTimes)
    }

    fun isCrashFrequent(): Boolean {
        val crashTimes = CrashTimeStore.loadCrashTimes().toMutableList()
        removeExpired(crashTimes, System.currentTimeMillis(), windowMillis)
        return crashTimes.size >= maxCrashCount
    }

    private fun removeExpired(
        crashTimes: MutableList<Long>,
        currentTime: Long,
        windowMillis: Long
    ) {
        // An entry exactly 150000 ms old is kept; only strictly older entries expire.
        val expiredTimes = crashTimes.filter { crashTime -> currentTime - crashTime > windowMillis }
        crashTimes.removeAll(expiredTimes)
    }
}
