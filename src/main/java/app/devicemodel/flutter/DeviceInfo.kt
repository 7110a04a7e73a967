/*
 * Gathers device, network and app facts for the Flutter side through static companion methods that
 * read Build, Locale, PackageManager and system services anew on each call, with no caching.
 */
package app.devicemodel.flutter

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * What the device and the installed app say about themselves.
 */
class DeviceInfo {
    companion object {
        /**
         * Returned when there is no WifiManager or no connection info or address.
         */
        private const val UNKNOWN_MAC = "02:00:00:00:00:00"

        @JvmStatic
        fun getSystemVersion(): String = Build.VERSION.RELEASE

        @JvmStatic
        fun getLanguageCode(): String = Locale.getDefault().language

        fun getMacAddress(context: Context): String {
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            return wifi?.connectionInfo?.macAddress ?: UNKNOWN_MAC
        }

        fun getModelName(): String = Build.MODEL

        fun getAppVersion(context: Context): String? =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName

        /**
         * Read from the installed package each call, so it is the running build's version code.
         */
        fun getAppBuild(context: Context): Long =
            context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode

        /**
         * "WIFI", "MOBILE" and so on, or "NONE" without a connected network.
         */
        fun getNetworkState(context: Context): String {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = manager?.activeNetworkInfo
            // A null manager, no active network and a network that is not connected all give
            // "NONE".
            if (info?.isConnected != true) return "NONE"
            // typeName is preferred, and the type constant is used only when it is null.
            // Upper-casing with Locale.US keeps "mobile" as "MOBILE" under any default locale.
            val name = info.typeName ?: when (info.type) {
                ConnectivityManager.TYPE_WIFI -> "WIFI"
                ConnectivityManager.TYPE_MOBILE -> "MOBILE"
                ConnectivityManager.TYPE_ETHERNET -> "ETHERNET"
                else -> "UNKNOWN"
            }
            return name.uppercase(Locale.US)
        }

        /**
         * The network's country, else the SIM's, else the locale's; upper case.
         */
        fun getCountryCode(context: Context): String {
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // Empty ISO codes are skipped. For example, network "" and SIM "us" give "US"; if the
            // locale has no country either, the result is "".
            val country = telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
                ?: telephony?.simCountryIso?.takeIf { it.isNotEmpty() }
                ?: Locale.getDefault().country
            return country.uppercase(Locale.US)
        }

        fun getServiceProvider(context: Context): String {
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // Empty when there is no TelephonyManager or no operator name.
            return telephony?.networkOperatorName.orEmpty()
        }

        fun getAppBundleId(context: Context): String = context.packageName
    }
}
