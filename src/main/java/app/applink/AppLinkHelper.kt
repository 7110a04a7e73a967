/*
 * Decides whether a Uri is a deep link into the app, and hands links to the plugin held in
 * listener on the main thread.
 */
package app.applink

import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.plugin.local.SofaLocalPlugin as LocalPlugin

object AppLinkHelper {

    var listener: LocalPlugin? = null

    /**
     * 自有 scheme，或者指定 host 下路径以 /applink 开头、以及 host 含 onelink.me 的 https 链接，就是深度链接。
     */
    fun isAppLink(uri: Uri?): Boolean {
        if (uri?.scheme == "readerapp") {
            return true
        }

        if (uri?.scheme == "https") {
            if (uri.host == "www.readerapp.example" &&
                uri.path?.startsWith("/applink") == true
            ) {
                return true
            }

            if (uri.host == "applink.readerapp.example" &&
                uri.path?.startsWith("/applink") == true
            ) {
                return true
            }

            if (uri.host?.contains("onelink.me") == true) {
                return true
            }
        }

        return false
    }


    /**
     * Because the task is posted to the main looper, the listener is read when the task runs, not
     * when this is called; if the Uri or the listener is null at that point, the link is dropped.
     */
    fun dispatchToListener(uri: Uri?) {
        Handler(Looper.getMainLooper()).post(AppLinkDispatchTask(uri))
    }

    class AppLinkDispatchTask(private val uri: Uri?) : Runnable {

        override fun run() {
            uri?.let { listener?.dispatchDeepLink(it) }
        }
    }

}
