/*
 * Looks up another package's version name for logging, turning any lookup failure into an empty
 * string.
 */
package app.core.thirdparty.handler.util

import app.empty.util.AppContext

/**
 * The installed version of another app, for logs.
 */
object AppVersionHelper {
    /**
     * The version name of the package, or "" when it is not installed.
     */
    fun getVersion(packageName: String): String = try {
        // Both a missing package (NameNotFoundException) and a null context land in the catch, so
        // callers never see an exception.
        AppContext.get().packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
