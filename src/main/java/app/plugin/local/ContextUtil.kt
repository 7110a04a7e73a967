/*
 * Extension helpers on Context that read a color resource on any API level and turn the system
 * navigation-bar and status-bar heights from pixels into dp by dividing by the display density.
 */
package app.plugin.local

import android.content.Context
import android.os.Build
import androidx.annotation.ColorRes

fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    // for the compat of device before SDK 23
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        @Suppress("DEPRECATION") resources.getColor(colorRes)
    } else {
        getColor(colorRes)
    }
}

/**
 * @return dp
 */
fun Context.getNavigationBarHeight(): Double {
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    // For example, 126 px at a density of 3.0 gives 42.0 dp.
    val dp = resources.getDimensionPixelSize(resourceId).toFloat() / resources.displayMetrics.density
    return dp.toDouble()
}

/**
 * @return dp
 */
fun Context.getStatusBarHeight(): Double {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    val height = resources.getDimensionPixelSize(resourceId)
    return height.toFloat().div(resources.displayMetrics.density).toDouble()
}
