/*
 * Checks the flutter_push channel: account binding after init, the push-permission check and its
 * settings route, and how arrivals and clicks reach Dart as events on flutter_push_event. Events
 * are read from everything the test's Dart side received, in arrival order. Pushes that happen
 * before init are expected to be held and sent once when init runs.
 */
package app.push.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import com.quabelix.AppTest;
import com.yy.pushsvc.YYPushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.push.PushIntentHandler;
import io.flutter.embedding.engine.dart.DartExecutor;

public class PushFlutterPluginTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Listens on the event channel before init, so the events init sends, including ones held from
     * before it, are captured.
     */
    private void init() {
        dart.listen("flutter_push_event", null);
        assertEquals(true, call("flutter_push", "init", map("xiaoMiAppID", "id", "xiaoMiKey", "key", "appver", "1.0", "isTest", true)).value());
    }

    /**
     * Keeps only event messages on flutter_push_event, in the order received, and drops method
     * replies and other channels.
     */
    private List<Object> events() {
        List<Object> events = new ArrayList<>();
        for (DartExecutor.Message message : dart.received()) {
            if (message.kind.equals("event") && message.channel.equals("flutter_push_event")) {
                events.add(message.value);
            }
        }
        return events;
    }

    /**
     * Builds the shape every push event takes: the event name under broadcastName and the raw
     * payload string under broadcastData.
     */
    private static Map<String, Object> event(String name, String payload) {
        return map("broadcastName", name, "broadcastData", payload);
    }

    @Test
    public void initRegistersTheDeviceThenTheAccountIsBoundAndUnbound() {
        init();
        assertEquals(true, call("flutter_push", "registerAccount", map("account", "u1", "ticketType", 1, "ticket", "t")).value());
        assertTrue(YYPushManager.getInstace().boundAccounts().contains("u1"));
        assertEquals(true, call("flutter_push", "unregisterAccount", map("account", "u1")).value());
        assertFalse(YYPushManager.getInstace().boundAccounts().contains("u1"));
    }

    @Test
    public void abilitiesFollowTheNotificationSettingWhichRouteSystemSettingOpens() {
        // With notifications enabled, which is the default, the answer is true; disabling them in
        // the shadow flips it to false.
        assertEquals(true, call("flutter_push", "checkPushAbilities", null).value());
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(false, call("flutter_push", "checkPushAbilities", null).value());
        assertEquals(true, call("flutter_push", "routeSystemSetting", null).value());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void aDeliveredPushArrivesOnTheEventChannel() {
        init();
        // deliver is expected to accept the message, but the event only arrives after idle runs
        // the main looper.
        assertTrue(YYPushManager.getInstace().deliver(11, "{\"pushId\":\"5\"}".getBytes()));
        idle();
        assertEquals(List.of(event("flutter_push_arrival_event", "{\"pushId\":\"5\"}")), events());
    }

    @Test
    public void pushesTappedOrDeliveredBeforeInitReachDartAtInitOnce() {
        PushIntentHandler.INSTANCE.handleClick(app, new Intent().putExtra("pushid", "9").putExtra("payload", "{\"pushId\":\"9\"}"));
        PushManager.getInstance().dispatchArrivalPayload("{\"pushId\":\"10\"}");
        init();
        // init runs twice, yet each held push must appear only once, with the click before the
        // arrival, in the order they happened.
        init();
        assertEquals(List.of(event("flutter_push_click_event", "{\"pushId\":\"9\"}"),
                event("flutter_push_arrival_event", "{\"pushId\":\"10\"}")), events());
    }

    @Test
    public void aClickedPushOpensAPushIntentThatPushIntentHandlerSendsAndReports() {
        init();
        String payload = "{\"pushId\":\"7001\",\"action\":\"quabelix://home\"}";
        // Clicking message 1001 starts an activity whose intent carries the push id. Handing that
        // intent to handleClick sends the click event and both reports for msgid 1001 and pushid
        // 7001.
        YYPushManager.getInstace().click(1001, payload.getBytes(), 3);
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(PushIntentHandler.INSTANCE.hasPushId(intent));
        PushIntentHandler.INSTANCE.handleClick(app, intent);
        assertEquals(List.of(event("flutter_push_click_event", payload)), events());
        List<String> reports = YYPushManager.getInstace().reports();
        assertTrue(reports.containsAll(List.of("FCM event=1 msgid=1001 pushid=7001", "FCM event=4 msgid=1001 pushid=7001")));
    }
}
