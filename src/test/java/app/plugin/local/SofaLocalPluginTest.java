/*
 * Exercises the sofa_local_plugin channel: device queries, text and image sharing, local
 * notifications and their settings page, and Facebook purchase events. Results are read from
 * Robolectric shadows of the package manager, started activities, the notification manager and
 * pending intents, not from the plugin itself. One test detaches and reattaches the plugin to
 * check that it uses the activity it was last attached to.
 */
package app.plugin.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.quabelix.AppTest;
import com.quabelix.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class SofaLocalPluginTest extends AppTest {
    private static final String CHANNEL = "sofa_local_plugin";

    @Test
    public void answersDeviceQueries() {
        assertEquals("Android " + Build.VERSION.RELEASE, call(CHANNEL, "getPlatformVersion", null).value());
        // Play services count as present only once a package named com.google.android.gms is
        // installed, so the answer flips from false to true.
        assertEquals(false, call(CHANNEL, "checkHasGooglePlayService", null).value());
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        assertEquals(true, call(CHANNEL, "checkHasGooglePlayService", null).value());
        // The height arrives as a double, 24.0, not as an int.
        assertEquals(24.0, call(CHANNEL, "getStatusBarHeight", null).value());
        // packageInstalled answers with ints, not booleans: 1 for the app's own package and 0 for
        // an absent one.
        assertEquals(1, call(CHANNEL, "packageInstalled", map("packageName", "com.quabelix")).value());
        assertEquals(0, call(CHANNEL, "packageInstalled", map("packageName", "com.example.absent")).value());
    }

    @Test
    public void sharesTextAndAnImageThroughTheFileProvider() throws Exception {
        File image = new File(controller.get().getFilesDir(), "shot.png");
        image.createNewFile();
        // share answers null; its effect is the chooser activity it starts.
        assertNull(call(CHANNEL, "share", map("title", "T", "content", "C", "url", "https://x", "imagePath", image.getPath())).value());
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T\nC\nhttps://x", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI under the app's file provider, not as a file path.
        assertEquals("com.quabelix.fileprovider", stream.getAuthority());
    }

    @Test
    public void afterAConfigurationChangeTheNotificationOpensFromTheNewActivity() {
        SofaLocalPlugin plugin = (SofaLocalPlugin) controller.get().getFlutterEngine().getPlugins().get(SofaLocalPlugin.class);
        // Detaching for a configuration change and reattaching with a new activity mimics a
        // recreation. After that, the notification's pending intent must hold the recreated
        // activity, not the one the plugin had first.
        plugin.onDetachedFromActivityForConfigChanges();
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onReattachedToActivityForConfigChanges(new ActivityPluginBinding(recreated));
        call(CHANNEL, "sendLocalNotification", map("cmd", "open:42"));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertSame(recreated, shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedContext());
    }

    @Test
    public void facebookEventsReachTheSdkOnlyForADoublePrice() {
        // Turning auto reporting off answers true and clears the SDK's auto-log flag.
        assertEquals(true, call(CHANNEL, "setFacebookEventAutoReport", map("isAuto", false)).value());
        assertFalse(FacebookSdk.getAutoLogAppEventsEnabled());
        int before = AppEventsLogger.loggedEvents().size();
        assertEquals(true, call(CHANNEL, "reportFbPurchase", map("price", 4.99, "uid", 7, "orderid", "o1")).value());
        // The price 5 arrives as an int, not a double, and is expected to log nothing, so only the
        // 4.99 purchase adds an event.
        assertEquals(true, call(CHANNEL, "reportFbPurchase", map("price", 5, "uid", 7)).value());
        List<Bundle> events = AppEventsLogger.loggedEvents();
        assertEquals(before + 1, events.size());
        Bundle purchase = events.get(events.size() - 1);
        assertEquals(4.99, purchase.getDouble("_valueToSum"), 0.0);
        assertEquals("USD", purchase.getString("fb_currency"));
        assertEquals("7", purchase.getString("uid"));
        assertEquals("o1", purchase.getString("orderid"));
    }

    @Test
    public void localNotificationOpensMainActivityWithItsPayload() {
        assertEquals("success", call(CHANNEL, "sendLocalNotification", map("title", "Hi", "content", "News", "cmd", "open:42")).kind());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification is posted on fcm_default_channel, the same channel id that the settings
        // page test below opens.
        assertEquals("fcm_default_channel", notification.getChannelId());
        assertEquals("Hi", shadowOf(notification).getContentTitle());
        // Tapping opens MainActivity, and cmd is passed through unchanged as the payload extra.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("open:42", tap.getStringExtra("payload"));
    }

    @Test
    public void notificationSettingsOpenTheAppsChannelPage() {
        assertEquals("success", call(CHANNEL, "launchNotificationSettings", null).kind());
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("fcm_default_channel", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }
}
