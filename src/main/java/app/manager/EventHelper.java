/*
 * Saves reported events to the store and sends them to the server in batches on one background
 * HandlerThread. enqueueEvent saves under the store lock and posts a send message, either at once
 * or after timeoutSeconds; scheduleSend starts a repeating timer, and triggerSend asks for a send
 * right away. sendData loops: it reads a batch, posts it and, on success, deletes those rows, with
 * the remaining field carrying the leftover count from the response callbacks back to the loop
 * condition. The loop relies on NetService.post running on the calling thread and calling the
 * listener before it returns.
 */
package app.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.eventstore.EventStore;
import app.report.EventPoster;

import app.util.DeviceUtils;
import norbezo.util.log.Logger;

import com.rosetta.norbezo.bean.RAEventBean;
import com.rosetta.norbezo.bean.RAEventDbBean;
import com.rosetta.norbezo.exception.RADbException;
import com.rosetta.norbezo.service.listener.OnResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norbezo.NorbezoConstants;
import norbezo.NorbezoSdk;
import norbezo.event.NorbezoEventDecorator;

/**
 * helper
 */
public class EventHelper {

    public static EventHelper instance;

    /**
     * Number of events still stored; the send loop runs while it is positive.
     */
    public int remaining = 0;

    /**
     * The instance of {@link EventStore}
     */
    public final EventStore store;

    public final Worker worker;


    /**
     * constructor
     *
     * @param context Context Instance
     */
    public EventHelper(Context context) {
        // Shares the EventStore singleton, whose monitor is also the lock used here for saves and
        // batch reads.
        store = EventStore.getInstance(context);
        worker = new Worker();
    }

    /**
     * Static accessors used by the anonymous listener in sendData. setRemaining returns the value
     * it stored.
     */
    public static EventStore getStore(EventHelper helper) {
        return helper.store;
    }

    public static int setRemaining(EventHelper helper, int remaining) {
        helper.remaining = remaining;
        return remaining;
    }

    /**
     * get EventHelper Instance
     */
    public static synchronized EventHelper getInstance(Context context) {
        if (null == instance) {
            instance = new EventHelper(context);
        }
        return instance;
    }

    /**
     * enqueue data to run schedule
     */
    public void enqueueEvent(long startTime, String eventId, String labelId, Map properties) {
        try {
            synchronized (store) {
                RAEventBean eventBean = NorbezoEventDecorator.createEventBean(startTime, eventId, labelId, properties);
                // ret is the stored count after saving, or -1 when the insert failed.
                long ret = store.saveAndCount(eventBean);
                Logger.debug("RAEventHelper", "[enqueueEventMessage] ret: " + ret);
                if (ret < 0) {
                    String errorMsg = "Failed to enqueue the event: " + eventBean;
                    // In test mode the exception leaves the synchronized block before any message
                    // is posted, and only the outer catch logs it. Otherwise the failure is logged
                    // and a send is still scheduled.
                    if (NorbezoSdk.getInstance().isTestMode()) {
                        throw new RADbException(errorMsg);
                    } else {
                        Logger.error("RAEventHelper", "[enqueueEventMessage] error: " + errorMsg);
                    }
                }
                Message msg = Message.obtain();
                msg.what = Worker.SEND_DATA_MSG;
                // Test mode sends at once. Otherwise a backlog above one batch (batchSize rows,
                // the query limit) sends at once, and a smaller one waits timeoutSeconds * 1000
                // ms. postDelayed adds no second delayed send while one is pending.
                if (NorbezoSdk.getInstance().isTestMode()) {
                    worker.post(msg);
                } else if (ret > NorbezoConstants.batchSize) {
                    worker.post(msg);
                } else {
                    worker.postDelayed(msg, NorbezoConstants.timeoutSeconds * 1000);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Requests an immediate send. Unlike the delayed path, this message is queued even when a send
     * is already pending.
     */
    public void triggerSend() {
        try {
            Message msg = Message.obtain();
            msg.what = Worker.SEND_DATA_MSG;
            worker.post(msg);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * The handler calls this again each time a SCHEDULE_MSG arrives, so one call starts a send
     * every timeoutSeconds for as long as the worker runs. The pending check in postDelayed keeps
     * a second call from doubling the timer.
     */
    public void scheduleSend() {
        try {
            Message msg = Message.obtain();
            msg.what = Worker.SCHEDULE_MSG;
            worker.postDelayed(msg, NorbezoConstants.timeoutSeconds * 1000);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void sendData() {
        Logger.debug("RAEventHelper", "[sendData] start run  on thread-->"
                + Thread.currentThread().getName());

        Context context = NorbezoSdk.getInstance().getContext();
        // Without a context or a network connection the method returns, and nothing is resent
        // until another message arrives.
        if (context == null) {
            Logger.debug("RAEventHelper", " NorbeZoSDK.getContext() 为空,返回");
            return;
        }
        boolean canNetworkConnect = DeviceUtils.isNetworkAvailable(context);
        if (!canNetworkConnect) {
            Logger.debug("RAEventHelper", " [sendData] net is not available, return ");
            return;
        }
        // Any positive seed enters the loop; after that, only the callbacks change remaining.
        this.remaining = 100;

        while (this.remaining > 0) {
            List<RAEventDbBean> eventDbBeanList;
            synchronized (store) {
                // Reading under the store lock keeps a concurrent enqueueEvent from interleaving
                // with this read.
                eventDbBeanList = store.getEvents();
            }

            if (null == eventDbBeanList || eventDbBeanList.isEmpty()) {
                Logger.debug("RAEventHelper", "[sendData] eventDbBeanList is empty, cancel report");
                return;
            }

            // ids keeps the row ids as strings, in list order, to serve as the delete's selection
            // arguments after a successful post.
            final String[] ids = new String[eventDbBeanList.size()];
            final List<RAEventBean> eventBeanList = new ArrayList<>();
            for (int i = 0; i < eventDbBeanList.size(); i++) {
                RAEventDbBean eventDbBean = eventDbBeanList.get(i);
                RAEventBean eventBean = NorbezoEventDecorator.fromJson(eventDbBean.getEventContent());
                eventBeanList.add(eventBean);
                ids[i] = "" + eventDbBean.getId();
            }


            EventPoster eventPoster = new EventPoster();
            eventPoster.post(eventBeanList, new OnResponseListener() {

                @Override
                public void onPushSuccess() {
                    // Deletes exactly the rows sent in this batch and keeps the loop running while
                    // any rows remain; a count of 0 ends it.
                    int newCount = getStore(EventHelper.this).deleteAndCount(ids);
                    setRemaining(EventHelper.this, newCount);
                    // Once a report succeeds, later reports from EventPoster no longer attach
                    // login data.
                    if (!EventManager.isInitialized()) {
                        EventManager.setInitialized(true);
                    }
                }

                @Override
                public void onPushFailed() {
                    // Ends the loop. The unsent rows stay stored for the next send message.
                    setRemaining(EventHelper.this, 0);
                }
            });

        }
    }


    /**
     * Serializes all send work on one HandlerThread, so sendData runs one call at a time.
     */
    public class Worker {
        private static final int SCHEDULE_MSG = 5;
        private static final int SEND_DATA_MSG = 3;
        public final Object lock = new Object();

        public Handler handler;

        public Worker() {
            HandlerThread thread = new HandlerThread(
                    "com.rosetta.norbezo.service.RAEventHelper.Worker",
                    1);
            thread.start();
            handler = new WorkerHandler(thread.getLooper());
        }

        public void post(Message message) {
            synchronized (lock) {
                if (handler == null) {
                    Logger.error("RAEventHelper", "Dead worker dropping a message: " + message.what);
                } else {
                    handler.sendMessage(message);
                }
            }
        }

        public void postDelayed(Message message, long delayMillis) {
            synchronized (lock) {
                if (handler == null) {
                    Logger.error("RAEventHelper", "Dead worker dropping a message: " + message.what);
                } else {
                    // hasMessages matches any queued message with the same what, immediate or
                    // delayed, so a pending send also suppresses this delayed one.
                    if (!handler.hasMessages(message.what)) {
                        handler.sendMessageDelayed(message, delayMillis);
                    }
                }
            }
        }

        public class WorkerHandler extends Handler {
            public WorkerHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == SEND_DATA_MSG) {
                        sendData();
                    } else if (msg.what == SCHEDULE_MSG) {
                        // Requeues the next timer tick before sending, so a slow or throwing send
                        // does not stop the schedule.
                        scheduleSend();
                        sendData();
                    } else {
                        Logger.error("RAEventHelper", "Unexpected message received by worker: " + msg);
                    }
                } catch (RuntimeException e) {
                    Logger.exception(e);
                }

            }
        }
    }

}
