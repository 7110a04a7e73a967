/*
 * Runs the norbezo channel against a local event collector and a loopback HTTP server. One test
 * follows the login and two events from init through the event store to the collector. The other
 * checks that NetService hands a response body to its listener unchanged. Waits go through await,
 * which polls, since the SDK works on its own threads and loopers.
 */
package norbezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quabelix.AppTest;
import com.rosetta.norbezo.collector.EventCollector;
import com.rosetta.norbezo.pb.UserBehaviorC2S;
import com.rosetta.norbezo.service.listener.INetResListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import app.eventstore.EventStore;
import app.manager.EventHelper;
import app.manager.EventManager;
import app.report.NetService;

public class NorbezoPluginTest extends AppTest {
    /**
     * One flow, since the SDK starts once a process: init posts the login; reported events wait in
     * the store (out of test mode the worker sends a minute later) until an activity pause sends them,
     * and what the collector accepted leaves the store.
     */
    @Test
    public void initPostsTheLoginAndReportedEventsGoOutOnPauseAndLeaveTheStore() throws Exception {
        EventCollector collector = new EventCollector();
        // The collector's address becomes serverUrl, so the login and the events post to it. The
        // finally block stops it even when an assertion fails.
        String url = collector.start();
        try {
            call("norbezo", "initNorbezo", map("norbezoAppId", "app", "norbezoAppkey", "key", "from", "f",
                    "appVersion", "1", "hdid", "hd", "serverUrl", url, "enableLog", false, "debugOn", false));
            await(EventManager::isInitialized);
            shadowOf(EventHelper.instance.worker.handler.getLooper()).idle(); // the send that follows the login
            // The rid read back here is expected in the login and in both events.
            String rid = (String) call("norbezo", "getRid", null).value();
            assertEquals("app key f 1 hd " + rid, login(collector.logins.get(0)));

            call("norbezo", "reportEvent", map("uid", 5, "eventId", "enter", "labelId", "room", "property", map("n", 2)));
            // A long uid is expected to work like the int one. A null label becomes an empty
            // sub-id and a null property an empty map, hence the double space and {} below.
            call("norbezo", "reportEvent", map("uid", 6L, "eventId", "leave", "labelId", null, "property", null));
            await(() -> EventStore.instance.count() == 2);
            // Both events are still only in the store; nothing has been posted before the pause.
            assertTrue(collector.events.isEmpty());

            controller.pause();
            await(() -> collector.events.size() == 2);
            assertEquals("5 enter room {n=2} " + rid, event(collector.events.get(0)));
            assertEquals("6 leave  {} " + rid, event(collector.events.get(1)));
            // Removal follows delivery, so it gets its own wait instead of being checked together
            // with the events.
            await(() -> EventStore.instance.count() == 0);
        } finally {
            collector.stop();
        }
    }

    /** A response is binary protobuf (a string field 1 begins with a newline byte): its bytes reach the listener as sent. */
    @Test
    public void aResponseReachesTheListenerByteForByte() throws Exception {
        byte[] body = UserBehaviorC2S.BehaviorLoginData.newBuilder().setAppid("app").setHdid("hd").build().toByteArray();
        // Port 0 lets the system pick a free loopback port, read back below for baseUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            NetService.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            // A one-slot array holds the result because the anonymous listener cannot assign a
            // local variable of this method.
            byte[][] received = new byte[1][];
            NetService.INSTANCE.post("/event/v1/login", UserBehaviorC2S.PLoginEventReq.getDefaultInstance(), new INetResListener() {
                @Override
                public void onSuccess(byte[] bytes) {
                    received[0] = bytes;
                }

                @Override
                public void onFailed() {
                }
            });
            // Checked as soon as post returns, so the listener must have been called before then.
            // A failure leaves the slot null and fails here.
            assertArrayEquals(body, received[0]);
        } finally {
            server.stop(0);
        }
    }

    private static String login(UserBehaviorC2S.BehaviorLoginData d) {
        return d.getAppid() + " " + d.getAppkey() + " " + d.getFrom() + " " + d.getAppVersion() + " " + d.getHdid() + " " + d.getRid();
    }

    private static String event(UserBehaviorC2S.BehaviorEvent e) {
        return e.getUid() + " " + e.getEventid() + " " + e.getEventSubid() + " " + e.getPropertyMap() + " " + e.getRid();
    }

    /**
     * The condition is tested before the clock, so one that is already true returns without
     * sleeping. Otherwise it polls every 20 ms and fails with "timed out" after about 5 seconds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }
}
