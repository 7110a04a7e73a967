/*
 * Delivers PlayerMessage objects to registered listeners on the Android main thread. Listeners
 * live as keys of a concurrent map that serves as a set. A fair read-write lock lets delivery hold
 * the read side while register and unRegister take the write side. post runs delivery at once when
 * called on the main looper, and otherwise queues it on a main-looper Handler; each message is
 * recycled after delivery.
 */
package tv.athena.revenue.hide.broadcast;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.empty.log.core.Logger;
import app.gift.pool.PlayerMessage;

public enum RevenueMessageCenter {
    INSTANCE;

    public static final String TAG = "RevenueMessageCenter";
    // Placeholder value; the map is used as a concurrent set of listeners.
    public static final Object PRESENT = new Object();
    public Handler mainHandler;
    /**
     * Each value is PRESENT, so registering the same listener twice still leaves a single entry.
     */
    public Map<RevenueMessageListener, Object> listeners = new ConcurrentHashMap<>();

    /**
     * Fair mode means a waiting register or unRegister gets the write lock once the current
     * delivery releases the read lock.
     */
    public final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock(true);

    private RevenueMessageCenter() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void loopAndNotify(PlayerMessage message) {
        mLock.readLock().lock();
        try {
            Set<RevenueMessageListener> receivers = listeners.keySet();
            for (RevenueMessageListener receiver : receivers) {
                // A listener whose preCheck returns false is skipped, but the message is still
                // recycled once the loop ends.
                if (receiver.preCheck(message)) {
                    receiver.onReceiveMessage(message);
                }
            }
        } finally {
            // Recycled once, after the last listener or the one that threw, so listeners must not
            // keep the message after their callback returns.
            message.recycle();
            mLock.readLock().unlock();
        }
    }

    public void post(PlayerMessage message) {
        if (message == null) {
            Logger.warn(TAG, "post: null message");
            return;
        }
        // Here delivery and recycling finish before post returns; from other threads they happen
        // later, so callers must not reuse the message after posting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.info(TAG, "post message:%d direct", message.what);
            loopAndNotify(message);
        } else {
            // Captured so the log can report how many milliseconds the message waited in the
            // queue.
            final long time = System.currentTimeMillis();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "post message:%d consume:%d", message.what, System.currentTimeMillis() - time);
                    loopAndNotify(message);
                }
            });
        }
    }

    public void register(RevenueMessageListener listener) {
        if (listener == null) return;
        mLock.writeLock().lock();
        listeners.put(listener, PRESENT);
        mLock.writeLock().unlock();
    }

    public void unRegister(RevenueMessageListener listener) {
        if (listener == null) return;
        mLock.writeLock().lock();
        listeners.remove(listener);
        mLock.writeLock().unlock();
    }

    public interface RevenueMessageListener {
        boolean preCheck(PlayerMessage msg);

        void onReceiveMessage(PlayerMessage msg);
    }
}
