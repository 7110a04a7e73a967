/*
 * Holds one Handler bound to the main looper for posting work to the UI thread.
 */
package app.thirdparty.login

import android.os.Handler
import android.os.Looper

object MainHandlerHolder {
    internal val handler = Handler(Looper.getMainLooper())
}
