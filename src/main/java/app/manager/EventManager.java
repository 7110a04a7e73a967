/*
 * Wires up reporting at construction: the shared TaskExecutor, a TaskQueue running on its own
 * thread, the EventHelper singleton, and activity lifecycle callbacks that receive that helper.
 * init sends a login request on the executor and, on success, sets the static initialized flag and
 * asks the helper to send stored events. reportEvent hands each event to the helper on the
 * executor. EventHelper and EventPoster share the initialized flag and use it to decide whether a
 * report carries login data.
 */
package app.manager;

import android.app.Application;
import android.content.Context;

import app.report.EventPoster;

import app.task.TaskExecutor;
import app.task.TaskQueue;
import norbezo.util.log.Logger;

import com.rosetta.norbezo.service.listener.OnResponseListener;

import java.util.Map;

import norbezo.NorbezoLifecycleCallbacks;

/**
 * manager
 */
public class EventManager {

    public EventHelper helper;

    public TaskExecutor executor;

    public TaskQueue taskQueue;

    /**
     * Volatile because it is written and read from the executor and worker threads.
     */
    public volatile static boolean initialized = false;

    /**
     * 构造方法
     *
     * @param context context
     */
    public EventManager(Context context) {
        setup(context);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        EventManager.initialized = initialized;
    }

    public void init() {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    EventPoster eventPoster = new EventPoster();
                    eventPoster.postLogin(new OnResponseListener() {
                        @Override
                        public void onPushSuccess() {
                            // Success here also lets the next report leave out login data.
                            initialized = true;
                            Logger.debug("RAEventManager", "norbezo sdk init success.");
                            helper.triggerSend();
                        }

                        @Override
                        public void onPushFailed() {
                            // Stored events stay in place. The first successful report will carry
                            // login data and set the flag instead.
                            initialized = false;
                            Logger.debug("RAEventManager", "norbezo sdk init fail.");
                        }
                    });
                }
            });
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * registerCallbacks for lifecycle
     *
     * @param context context
     */
    public final void registerCallbacks(final Context context, EventHelper helper) {
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new NorbezoLifecycleCallbacks(helper));
    }


    public final void setup(final Context context) {
        executor = TaskExecutor.getInstance();
        taskQueue = new TaskQueue();
        // The helper is created before the callbacks are registered because the callbacks are
        // built with it.
        helper = EventHelper.getInstance(context);
        registerCallbacks(context, helper);
        new Thread(taskQueue, "norbezoTaskQueueThread").start();
    }

    public void reportEvent(final long time, final String eventId, final String labelId, final Map properties) {

        Logger.debug("RAEventManager", "[reportEvent] eventId:" + eventId
                + " ,labelId:" + labelId
                + " ,property:" + properties);

        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs the database save on the executor thread rather than the caller's.
                    helper.enqueueEvent(time, eventId, labelId, properties);
                }
            });
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

}
