/*
 * A base for app-level Robolectric tests. Before each test it clears two process-wide singletons
 * and builds MainActivity through its lifecycle. It then keeps that engine's DartExecutor as dart,
 * which subclasses drive with call, answered and idle.
 */
package com.quabelix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.push.flutter.PushManager;
import app.service.ServiceRegistryHolder;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Starts the app as Android does (its Application, then MainActivity, whose engine registers the
 * plugins) and plays the Dart side on the engine's messenger.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected DartExecutor dart;

    @Before
    public void startApp() throws ReflectiveOperationException {
        PushManager.instance = null; // each test is a new process: no push is pending from another,
        // The field is not reachable directly, so it is set through reflection. If the field is
        // renamed, every test fails here with NoSuchFieldException.
        Field service = ServiceRegistryHolder.Registry.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(ServiceRegistryHolder.registry, null); // nor a service started by another
        // setup runs create, start and resume, so the plugins are registered before any test body
        // runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = controller.get().getFlutterEngine().getDartExecutor();
    }

    /** Sends a method call as Dart does and lets the main looper run. */
    protected DartExecutor.Reply call(String channel, String method, Object arguments) {
        // send returns a Reply at once. idle then runs the handler work posted to the main looper,
        // but an answer from another thread may still be pending.
        DartExecutor.Reply reply = dart.send(channel, method, arguments);
        idle();
        return reply;
    }

    /** The reply, once the plugin has answered: it may answer later, from another thread. */
    protected static DartExecutor.Reply answered(DartExecutor.Reply reply) throws InterruptedException {
        // Each round sleeps, then idles, because a reply produced on another thread may be
        // delivered through a post to the main looper.
        for (int i = 0; i < 500 && !reply.isDone(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("no reply to " + reply, reply.isDone());
        return reply;
    }

    protected static void idle() {
        // Runs only main-looper tasks that are due now. Delayed tasks need idleFor to advance the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads arguments as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException, a
     * non-String key throws ClassCastException, and a repeated key keeps the last value.
     */
    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
