package tv.athena.core.interceptor

import android.content.Intent
import app.activity.ActivityResultDispatcher

/**
 * Athena 仅用于拦截原 activity 返回结果
 */
interface ActivityResultInterceptor {

    /**
     * Registers an outside interceptor.
     * @param callback The callback object of outside interceptor.
     */
    fun registerActivityResultInterceptor(callback: ActivityResultCallback)

    /**
     * Intercept original activity result.
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Data
     * @return True if the original startActivityForResult result is handled, otherwise not.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    fun onDestroy()

    companion object Factory {
        // Every call returns a new ActivityResultDispatcher. @JvmStatic lets Java call
        // ActivityResultInterceptor.create() directly.
        @JvmStatic
        fun create(): ActivityResultInterceptor {
            return ActivityResultDispatcher()
        }
    }
}
