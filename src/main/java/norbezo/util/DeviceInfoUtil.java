/*
 * Static readers of network, locale, hardware and app facts, each a single lookup in the Android
 * or Java runtime with no state kept between calls. getIp, getWifiName and getBuildCode catch
 * failures and fall back to "" or 0. The locale and build readers return whatever the system
 * gives.
 */
package norbezo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The device facts an event or a login carries. Each is "" where the device does not tell.
 */
public final class DeviceInfoUtil {
    /** The first IPv4 address of an interface that is up and not the loopback. */
    public static String getIp() {
        try {
            // Interfaces and addresses are taken in the order the system lists them, so the first
            // match wins. If the system returns a null list, the call lands in the catch and gives
            // "".
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!face.isUp() || face.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    // IPv4 addresses are 4 bytes long and IPv6 ones 16, so this skips IPv6.
                    if (address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getWifiName(Context context) {
        try {
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // Android reports a named SSID inside double quotes; they are stripped, so a quoted
            // MyWifi becomes MyWifi.
            return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** "WIFI", "MOBILE" and so on, or "" with no network. */
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected also gives "".
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getHdManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getHdModel() {
        return Build.MODEL;
    }

    /** The device's language. */
    public static String getMbl() {
        return Locale.getDefault().getLanguage();
    }

    /** The operating system and its version. */
    public static String getMbos() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getCpuModel() {
        // The first supported ABI, such as arm64-v8a, is the preferred one; the hardware name is
        // used only when the list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.HARDWARE;
    }

    /** The app's version code, or 0 when the package manager does not know it. */
    public static int getBuildCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
