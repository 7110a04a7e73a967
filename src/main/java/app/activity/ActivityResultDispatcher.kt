/*
 * Relays activity results to registered callbacks in registration order until one handles them. On
 * destroy, every callback is notified and the list is emptied, so later results reach no one until
 * callbacks register again.
 */
package app.activity

import android.content.Intent
import tv.athena.core.interceptor.ActivityResultCallback
import tv.athena.core.interceptor.ActivityResultInterceptor

/**
 * 实现通知接口
 */
class ActivityResultDispatcher : ActivityResultInterceptor {
    /**
     * 已注册的结果回调
     */
    val callbacks = mutableListOf<ActivityResultCallback>()

    /**
     * Activity回调，依次通知回调，任一回调处理后即停止
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The return inside forEach leaves the whole method, so later callbacks are skipped. Null
        // data is replaced by a new empty Intent.
        callbacks.forEach { callback ->
            if (callback.onActivityResult(requestCode, resultCode, data ?: Intent())) return true
        }
        return false
    }

    /**
     * 跳转页面销毁
     */
    override fun onDestroy() {
        callbacks.forEach { callback -> callback.onDestroy() }
        callbacks.clear()
    }

    /**
     * 注册监听
     */
    override fun registerActivityResultInterceptor(callback: ActivityResultCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }
}
