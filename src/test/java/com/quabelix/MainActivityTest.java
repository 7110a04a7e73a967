/*
 * Checks MainActivity's wiring to Flutter through the engine's messenger: plugin registration,
 * insets and keyboard height sent to Dart, the delayed launch push, deferred app links,
 * result-code filtering and the revenue ticket. Results are read from what Dart received. invoked
 * collects the arguments of method calls the activity made on Dart, and events collects event
 * values.
 */
package com.quabelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import b.b.a.c.c_2;
import io.flutter.embedding.engine.dart.DartExecutor;
import revenue.backend.RevenueBackend;
import tv.athena.core.interceptor.ActivityResultCallback;

public class MainActivityTest extends AppTest {
    @Test
    public void startRegistersEveryPluginAndReadsTheInsets() {
        for (String channel : List.of("sofa_local_plugin", "flutter_revenue_aboard", "flutter_udb", "flutter_push",
                "flutterdevicemodel", "flutterlogger", "flutter_crash", "flutterhiido", "flutter_service", "norbezo")) {
            assertTrue(channel, dart.hasHandler(channel));
        }
        // The first insets that reach the window tell whether a navigation bar is shown.
        MainActivity withBar = Robolectric.buildActivity(MainActivity.class).create().get();
        withBar.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsetsCompat.Builder()
                .setSystemWindowInsets(Insets.of(0, 0, 0, 96)).build().toWindowInsets());
        // The value is read without idling, so this method is expected to answer synchronously.
        Object height = withBar.getFlutterEngine().getDartExecutor().send("sofa_local_plugin", "getNavigationBarHeightInDp", null).value();
        assertTrue((Double) height > 0.0);
    }

    @Test
    public void keyboardHeightReachesDartThroughHeightProvider() {
        View popup = controller.get().getHeightProvider().getContentView();
        // The first layout, 2000 px tall, is reported as hidden with height 0. The second, 1100
        // px, shrinks it by 900 px and is reported as shown.
        popup.layout(0, 0, 0, 2000);
        popup.getViewTreeObserver().dispatchOnGlobalLayout();
        popup.layout(0, 0, 0, 1100);
        popup.getViewTreeObserver().dispatchOnGlobalLayout();
        List<Object> shown = invoked("handleKeyboardShown");
        float density = controller.get().getResources().getDisplayMetrics().density;
        assertEquals(Map.of("isShown", false, "height", 0.0), shown.get(0));
        // 2000 - 1100 = 900 px, divided by density to give dp; at density 2.0 the expected height
        // is 450.0.
        assertEquals(Map.of("isShown", true, "height", (double) (900 / density)), shown.get(1));
    }

    @Test
    public void launchPushIsHandledAfter5500Milliseconds() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("pushid", "7001").putExtra("msgid", "1001").putExtra("payload", "{\"pushId\":\"7001\"}");
        DartExecutor launched = Robolectric.buildActivity(MainActivity.class, push).setup().get().getFlutterEngine().getDartExecutor();
        launched.listen("flutter_push_event", null);
        launched.send("flutter_push", "init", map("isTest", true));
        // Advancing 5400 ms delivers nothing. Another 200 ms, 5600 ms in all, passes the 5500 ms
        // mark, and the launch payload arrives as a click event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5400));
        assertTrue(events(launched).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of(Map.of("broadcastName", "flutter_push_click_event", "broadcastData", "{\"pushId\":\"7001\"}")), events(launched));
    }

    @Test
    public void newIntentsRoutePushesAtOnceAndLinksOncePluginReady() {
        dart.listen("flutter_push_event", null);
        call("flutter_push", "init", map("isTest", true));
        // A push arriving by new intent is routed at once: one event, without idling.
        controller.newIntent(new Intent().putExtra("pushid", "7002").putExtra("payload", "{\"pushId\":\"7002\"}"));
        assertEquals(1, events(dart).size());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.readerapp.example/applink/book/42")));
        // A link on another host. The final assertion shows only the first link is forwarded.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/applink/1")));
        idle();
        // Even after idling, no link reaches Dart until pluginReady.
        assertTrue(invoked("handleAppsflyerData").isEmpty());
        // pluginReady releases the link that was held; only the first host's link is delivered.
        call("sofa_local_plugin", "pluginReady", null);
        assertEquals(List.of(Map.of("uriString", "https://www.readerapp.example/applink/book/42")), invoked("handleAppsflyerData"));
    }

    @Test
    public void flutterResultCodesSkipTheRegisteredCallbacks() {
        List<Integer> seen = new ArrayList<>();
        controller.get().registerResultCallback(new ActivityResultCallback() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                // Returns add's result, true, so the callback reports every code it sees as
                // handled.
                return seen.add(requestCode);
            }

            @Override
            public void onDestroy() {
            }
        });
        controller.get().onActivityResult(2342, 0, null);
        controller.get().onActivityResult(2355, 0, null);
        controller.get().onActivityResult(64206, 0, null);
        // Of the three codes, only 64206 reaches the registered callback; 2342 and 2355 are
        // withheld.
        assertEquals(List.of(64206), seen);
    }

    @Test
    public void revenueAsksTheSignedInUserForItsTicket() throws Exception {
        // Signs a user in through SMS first, so revenue is initialised for that uid against the
        // backend that RevenueBackend.start() returns.
        assertEquals(map("code", 0), call("flutter_udb", "initUDBWithParameters", map("appId", "1001", "region", "US",
                "codeLength", "6", "enableAutoLogin", false, "antiBizName", "", "requestType", 1)).value());
        answered(call("flutter_udb", "getSmsWithParameters", map("callingCode", "86", "phoneNum", "13800138000")));
        answered(call("flutter_udb", "smsLoginWithParameters", map("callingCode", "86", "phoneNum", "13800138000", "verificationCode", "138000")));
        answered(call("flutter_revenue_aboard", "initRevenue", map("appId", 1001, "uid", 5000000001L, "hdid", "h", "countryCode", "US",
                "usedChannel", 7, "currencyType", 1, "clientVersion", "1.0", "requestType", 1, "httpUrl", RevenueBackend.start())));
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        // The finally turns setPays off again even if pay fails or times out, so the switch does
        // not carry into later tests.
        c_2.setPays(true);
        try {
            answered(call("flutter_revenue_aboard", "payWithProductInfo", map("uid", 5000000001L, "productId", "coins_99", "cid", 701)));
        } finally {
            c_2.setPays(false);
        }
        // The opt read afterwards must be non-empty and equal the ticket the revenue backend
        // recorded for that uid.
        Object opt = ((Map<?, ?>) call("flutter_udb", "getOptWithParameters", map("appId", "1001")).value()).get("opt");
        assertNotEquals("", opt);
        assertEquals(opt, RevenueBackend.ticket(5000000001L));
    }

    /**
     * Collects over the whole test, in order of arrival, not only since some point.
     */
    private List<Object> invoked(String method) {
        List<Object> arguments = new ArrayList<>();
        for (DartExecutor.Message message : dart.received()) {
            if (message.kind.equals("invoke") && message.method.equals(method)) {
                arguments.add(message.value);
            }
        }
        return arguments;
    }

    /**
     * Takes the executor as a parameter, because the launch test checks a second activity's
     * engine, not dart.
     */
    private static List<Object> events(DartExecutor executor) {
        List<Object> events = new ArrayList<>();
        for (DartExecutor.Message message : executor.received()) {
            if (message.kind.equals("event")) {
                events.add(message.value);
            }
        }
        return events;
    }
}
