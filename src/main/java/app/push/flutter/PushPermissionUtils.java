/*
 * Checks whether the app's notifications are enabled and opens the system page where the user can
 * change that.
 */
package app.push.flutter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets the app show push notifications, and the system page that changes it.
 */
public class PushPermissionUtils {
    public static boolean checkPushAbilities(Context context) {
        // Uses NotificationManagerCompat, so the check works on every API level the app supports.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings (before Android O, the app's details page).
     */
    public static void routeSystemSetting(Context context) {
        Intent intent;
        // API 26 and above open the notification page, which takes the package as an extra.
        // Earlier levels open the app-details page for a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
