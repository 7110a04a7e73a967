/*
 * Reads the installer package and connectivity from the platform's PackageManager and
 * ConnectivityManager. getAppMarket, getMarket and getDefaultChannel are aliases that all return
 * getMarketChannel's answer.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * The market (channel) the app was installed from, and the network state.
 */
object DeviceUtils {
    const val DEFAULT_CHANNEL = "official"

    /**
     * The installing store's package, or [DEFAULT_CHANNEL] when the app was not installed by one.
     */
    @JvmStatic
    fun getMarketChannel(context: Context): String =
        context.packageManager.getInstallerPackageName(context.packageName) ?: DEFAULT_CHANNEL

    @JvmStatic
    fun getAppMarket(context: Context): String = getMarketChannel(context)

    @JvmStatic
    fun getMarket(context: Context): String = getMarketChannel(context)

    @JvmStatic
    fun getDefaultChannel(context: Context): String = getMarketChannel(context)

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        // The safe cast gives null instead of throwing if the service is missing or of another
        // type.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Comparing with true turns a null manager, or no active network, into false.
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
