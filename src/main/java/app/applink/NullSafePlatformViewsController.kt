/*
 * Guards the platform views controller's input connection check so that a null view yields false
 * instead of reaching the superclass.
 */
package app.applink

import android.view.View
import io.flutter.plugin.platform.PlatformViewsController

/**
 * view 为 null 时直接返回 false。
 */
class NullSafePlatformViewsController : PlatformViewsController() {
    override fun checkInputConnectionProxy(view: View?): Boolean =
        view != null && super.checkInputConnectionProxy(view)
}
