/*
 * Runs the app inside a Robolectric test and lets a script act as the Flutter side. run builds
 * MainActivity once and keeps its controller and DartExecutor, then reads the calls file line by
 * line. Each line goes either to the messenger, to a new intent, to server or to runFor, and
 * android then reports what the app did in reply. On the way in, value turns the script's JSON
 * into the codec's types; on the way out, json and text turn replies back into one-line JSON. The
 * replies and notified fields persist across lines, and print is synchronized so that whole lines
 * never interleave between threads.
 */
package com.quabelix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.os.Parcelable;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.yy.pushsvc.YYPushManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.yy.platform.baseservice.StubServiceServer;
import com.rosetta.norbezo.collector.EventCollector;

import io.flutter.embedding.engine.dart.DartExecutor;
import revenue.backend.RevenueBackend;
import com.quabelix.MainActivity;
import org.robolectric.android.controller.ActivityController;
import android.net.Uri;

/**
 * The example: starts the app as Android does (MainActivity, with the launch intent that -Dintent
 * gives, if any) and plays Flutter's Dart side. It reads calls from the file that -Dcalls names, one
 * a line, "CHANNEL METHOD JSON-ARGUMENTS", "wait MS", "intent URI-OR-EXTRAS" or "server NAME KIND
 * JSON", sends each on the engine's messenger, and prints each reply, event and call to Dart as it
 * comes, and after each line the activities the app started and the notifications it posted.
 * ${NAME} in a line is replaced by the address of the stand-in server NAME.
 */
@RunWith(RobolectricTestRunner.class)
public class DartSide {
    /**
     * Each name maps to the address its start call returned. The LinkedHashMap keeps start order,
     * so the "server" lines print, and ${NAME} substitution runs, in that order.
     */
    private final Map<String, String> servers = new LinkedHashMap<>();
    /**
     * Every Reply from send. None is awaited when sent; after the last line and a final wait,
     * those not yet done are printed.
     */
    private final List<DartExecutor.Reply> replies = new ArrayList<>();
    /**
     * Kept so that intent lines and android can pause, hand a new intent to, and resume the same
     * MainActivity instead of building another.
     */
    private ActivityController<MainActivity> controller;
    /**
     * getAllNotifications returns every notification posted so far, so add returning false is what
     * stops one already printed after an earlier line from printing again.
     */
    private final Set<Notification> notified = new HashSet<>();

    @Test
    public void run() throws Exception {
        // Without a calls file nothing is started: no servers and no activity.
        String calls = System.getProperty("calls");
        if (calls == null || calls.isEmpty()) {
            throw new IllegalArgumentException("give the file of calls: -Dcalls=FILE");
        }
        // Both servers start before the activity and before any line is read, so their addresses
        // are known when ${NAME} is replaced.
        servers.put("norbezo", new EventCollector().start());
        servers.put("revenue", RevenueBackend.start());
        String launch = System.getProperty("intent", "");
        // An empty -Dintent passes null, so Robolectric builds its own launch intent. setup drives
        // MainActivity through create, start and resume before the engine is read.
        controller = Robolectric.buildActivity(MainActivity.class, launch.isEmpty() ? null : intent(launch)).setup();
        DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
        // The device has Google Play services, as the phones the app is for do.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(controller.get().getPackageManager()).installPackage(gms);
        // Registered before any line is sent, so every message the app sends to Dart is printed,
        // including those caused by the first line.
        dart.addListener(message -> print("< " + message.channel + " " + message.kind
                + (message.method != null ? " " + message.method : "") + " " + json(message.value)));
        for (Map.Entry<String, String> server : servers.entrySet()) {
            print("server " + server.getKey() + " " + server.getValue());
        }
        // Subscribes to each event channel with no arguments before the first line, so events the
        // app emits on them reach the listener above.
        for (String channel : dart.eventChannels()) {
            dart.listen(channel, null);
        }
        // All lines are read before any runs. Each is trimmed, and blank lines and lines starting
        // with # are skipped without being echoed.
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Substitution happens before the echo, so the printed line shows real addresses. For
            // example, ${revenue} becomes the address that RevenueBackend.start returned.
            for (Map.Entry<String, String> server : servers.entrySet()) {
                line = line.replace("${" + server.getKey() + "}", server.getValue());
            }
            print("> " + line);
            // The limit of 3 keeps a JSON argument with spaces in one piece. For example, "ch get
            // {\"a\": 1}" splits into "ch", "get" and "{\"a\": 1}".
            String[] parts = line.split("\\s+", 3);
            // parts[1] is the wait in milliseconds; a missing or non-numeric value throws and ends
            // the run.
            if (parts[0].equals("wait")) {
                runFor(Long.parseLong(parts[1]));
            } else if (parts[0].equals("intent")) {
                // Android pauses the resumed singleTop MainActivity, hands it the intent and resumes it.
                controller.pause().newIntent(intent(line.substring("intent".length()).trim())).resume();
                // Runs what the intent posted to the main looper before android looks for started
                // activities and notifications.
                shadowOf(Looper.getMainLooper()).idle();
            } else if (parts[0].equals("server")) {
                // The limit of 4 keeps the JSON whole. A missing JSON becomes "{}", so args is
                // then an empty map; JSON that is not an object fails the Map cast.
                String[] words = line.split("\\s+", 4);
                server(words[1], words[2], (Map<?, ?>) value(new JSONTokener(words.length > 3 ? words[3] : "{}").nextValue()));
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                // parts[0] is the channel and parts[1] the method. With no third part the argument
                // is null, and a JSON null also becomes null through value.
                replies.add(dart.send(parts[0], parts[1], parts.length > 2 ? value(new JSONTokener(parts[2]).nextValue()) : null));
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Runs after every kind of line, wait included, so what a step caused is printed right
            // under its echo.
            android();
        }
        // Gives late replies 200 ms to arrive before the unanswered ones are listed.
        runFor(200);
        for (DartExecutor.Reply reply : replies) {
            if (!reply.isDone()) {
                print("(no reply yet) " + reply);
            }
        }
    }

    /** "server NAME KIND JSON": the stand-in server NAME does what its real one does unasked. */
    private void server(String name, String kind, Map<?, ?> args) {
        // A name or kind not matched below is ignored without output. A JSON object payload is
        // sent as its JSON text and anything else as String.valueOf, so a missing payload becomes
        // the text "null".
        if (name.equals("push")) {
            // The push server delivers a push, or the user taps its notification. The tap opens the app
            // with the push's intent, which the app's activity hands to PushIntentHandler.
            long msgId = number(args, "msgId");
            Object payload = args.get("payload");
            byte[] bytes = (payload instanceof Map ? new JSONObject((Map<?, ?>) payload).toString() : String.valueOf(payload))
                    .getBytes(StandardCharsets.UTF_8);
            if (kind.equals("deliver")) {
                YYPushManager.getInstace().deliver(msgId, bytes);
            } else if (kind.equals("click")) {
                // msgId also goes as the third argument, narrowed to int.
                YYPushManager.getInstace().click(msgId, bytes, (int) msgId);
            }
        } else if (name.equals("service")) {
            Object value = args.get("data");
            // Same rule as payload: an object becomes its JSON text, anything else its
            // String.valueOf, and a missing data becomes "null".
            byte[] data = (value instanceof Map ? new JSONObject((Map<?, ?>) value).toString() : String.valueOf(value)).getBytes(StandardCharsets.UTF_8);
            if (kind.equals("broadcast")) {
                StubServiceServer.pushBroadcast(number(args, "groupType"), number(args, "groupId"), (String) args.get("server"), (String) args.get("function"), data);
            } else if (kind.equals("unicast")) {
                StubServiceServer.pushUnicast(number(args, "uid"), (String) args.get("server"), (String) args.get("function"), data);
            } else if (kind.equals("reconnect")) {
                StubServiceServer.reconnect();
            } else if (kind.equals("kickoff")) {
                // code is read as a long and narrowed to int; desc, like server and function
                // above, must be a string or absent, or the cast throws.
                StubServiceServer.kickOut(number(args, "uid"), (int) number(args, "code"), (String) args.get("desc"));
            }
        }
    }

    /**
     * Android's part after a line: prints each activity the app started and each notification it posted.
     * An intent for MainActivity reaches it as the intent line's does; one of the app's own or a stand-in
     * SDK's activities starts over MainActivity, which resumes when it finishes.
     */
    private void android() throws ClassNotFoundException {
        // The loop drains Robolectric's queue of started activities one at a time. Because the
        // looper idles after each one, activities started while handling an intent are caught by
        // the same loop.
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            print("! started " + json(describe(intent)));
            // resolveActivity tells whether the intent lands on MainActivity, whatever form the
            // intent was built in.
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            if (target != null && target.activityInfo.name.equals(MainActivity.class.getName())) {
                controller.pause().newIntent(intent).resume();
            } else if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                controller.pause();
                // Class.forName throws ClassNotFoundException when the named class is absent,
                // which ends the run.
                ActivityController<? extends Activity> page = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                // An activity that finished during setup is closed in Android's order: it pauses,
                // MainActivity resumes, and only then does it stop and get destroyed. One still
                // open leaves MainActivity paused.
                if (page.get().isFinishing()) {
                    page.pause();
                    controller.resume();
                    page.stop().destroy();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A missing title or text prints as "null" through String.valueOf.
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (notified.add(notification)) {
                print("! notification " + notification.getChannelId() + " " + json(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
                        + " " + json(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT))));
            }
        }
    }

    /** An intent's action, data, component and extras (an intent among them likewise, other parcelables as text). */
    private static Map<String, Object> describe(Intent intent) {
        // Absent parts are dropped by the removeIf below, so the printed JSON has only what the
        // intent carries.
        Map<String, Object> described = new HashMap<>();
        described.put("action", intent.getAction());
        described.put("data", intent.getDataString());
        described.put("component", intent.getComponent() == null ? null : intent.getComponent().flattenToShortString());
        Map<String, Object> extras = new HashMap<>();
        for (String key : intent.getExtras() == null ? Collections.<String>emptySet() : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            // A nested Intent is described recursively. Other Parcelables become their toString,
            // and plain values go in as they are.
            extras.put(key, value instanceof Intent ? describe((Intent) value) : value instanceof Parcelable ? value.toString() : value);
        }
        described.put("extras", extras);
        described.values().removeIf(Objects::isNull);
        return described;
    }

    private static long number(Map<?, ?> args, String key) {
        // Values from value arrive as Integer, Long or Double, all Numbers; a missing key gives a
        // NullPointerException and a string gives a ClassCastException.
        return ((Number) args.get(key)).longValue();
    }

    /** A launch or new intent: JSON gives a push's extras, anything else is a link to view. */
    private Intent intent(String text) throws JSONException {
        // Always explicit to MainActivity, so the intent reaches it whatever extras or data it
        // carries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (text.startsWith("{")) {
            JSONObject extras = new JSONObject(text);
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A nested object goes in as its JSON text, and every other value as getString's
                // text. For example, {"id":5} yields the string extra "id" = "5".
                intent.putExtra(key, extras.get(key) instanceof JSONObject ? extras.get(key).toString() : extras.getString(key));
            }
        } else {
            // Text not starting with "{" is parsed as a URI as it stands, with no check that it is
            // valid.
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(text));
        }
        return intent;
    }

    /** Lets the main looper and background work run for that long. */
    private static void runFor(long millis) throws InterruptedException {
        // Works in 10 ms steps, sleeping for real so other threads can run, then advancing the
        // main looper's clock. millis rounds up, so 25 gives three steps (30 ms), and 0 or less
        // gives none.
        for (long waited = 0; waited < millis; waited += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static synchronized void print(String line) {
        System.out.println(line);
    }

    /** JSON as Flutter's codec gives it: ints as Integer, larger as Long, others as Double; {"$bytes": TEXT} as byte[]. */
    private static Object value(Object json) throws JSONException {
        // Numbers, strings and booleans are returned exactly as JSONTokener parsed them.
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) json;
            // Only an object whose single key is $bytes becomes bytes. {"$bytes":"hi","x":1} stays
            // an ordinary map.
            if (object.length() == 1 && object.has("$bytes")) {
                return object.getString("$bytes").getBytes(StandardCharsets.UTF_8);
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                list.add(value(array.get(i)));
            }
            return list;
        }
        return json;
    }

    /** The value with each byte[] in it as its UTF-8 text. */
    private static Object text(Object value) {
        // Recurses only into maps, so the replies printed by json show text where the app returned
        // bytes.
        if (value instanceof byte[]) {
            return new String((byte[]) value, StandardCharsets.UTF_8);
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey(), text(entry.getValue()));
            }
            return map;
        }
        return value;
    }

    private static String json(Object value) {
        // A byte[] at the top level is printed raw, with no quotes, unlike a String.
        if (value instanceof byte[]) {
            return new String((byte[]) value, StandardCharsets.UTF_8);
        }
        Object wrapped = JSONObject.wrap(text(value));
        // Strings are quoted by JSONObject.quote, and maps and lists come out as JSON. Escaped
        // slashes are undone so links stay readable: "a\/b" prints as "a/b".
        return (wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped)).replace("\\/", "/");
    }
}
