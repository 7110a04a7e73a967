package norbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quabelix.AppTest;
import com.rosetta.norbezo.collector.EventCollector;
import com.rosetta.norbezo.pb.UserBehaviorC2S;

import org.junit.Test;

import java.util.function.BooleanSupplier;

import app.eventstore.EventStore;
import app.manager.EventHelper;
import app.manager.EventManager;

public class NorbezoPluginTest extends AppTest {
    /**
     * One flow, since the SDK starts once a process: init posts the login; reported events wait in
     * the store (out of test mode the worker sends a minute later) until an activity pause sends them,
     * and what the collector accepted leaves the store.
     */
    @Test
    public void initPostsTheLoginAndReportedEventsGoOutOnPauseAndLeaveTheStore() throws Exception {
        EventCollector collector = new EventCollector();
        String url = collector.start();
        try {
            call("norbezo", "initNorbezo", map("norbezoAppId", "app", "norbezoAppkey", "key", "from", "f",
                    "appVersion", "1", "hdid", "hd", "serverUrl", url, "enableLog", false, "debugOn", false));
            await(EventManager::isInitialized);
            shadowOf(EventHelper.instance.worker.handler.getLooper()).idle(); // the send that follows the login
            String rid = (String) call("norbezo", "getRid", null).value();
            assertEquals("app key f 1 hd " + rid, login(collector.logins.get(0)));

            call("norbezo", "reportEvent", map("uid", 5, "eventId", "enter", "labelId", "room", "property", map("n", 2)));
            call("norbezo", "reportEvent", map("uid", 6L, "eventId", "leave", "labelId", null, "property", null));
            await(() -> EventStore.instance.count() == 2);
            assertTrue(collector.events.isEmpty());

            controller.pause();
            await(() -> collector.events.size() == 2);
            assertEquals("5 enter room {n=2} " + rid, event(collector.events.get(0)));
            assertEquals("6 leave  {} " + rid, event(collector.events.get(1)));
            await(() -> EventStore.instance.count() == 0);
        } finally {
            collector.stop();
        }
    }

    private static String login(UserBehaviorC2S.BehaviorLoginData d) {
        return d.getAppid() + " " + d.getAppkey() + " " + d.getFrom() + " " + d.getAppVersion() + " " + d.getHdid() + " " + d.getRid();
    }

    private static String event(UserBehaviorC2S.BehaviorEvent e) {
        return e.getUid() + " " + e.getEventid() + " " + e.getEventSubid() + " " + e.getPropertyMap() + " " + e.getRid();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }
}
