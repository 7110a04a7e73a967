/*
 * Singleton that controls delayed showing of push messages. Creating it puts the delay interceptor
 * at the head of the message dispatcher. A single init call registers network and screen receivers
 * and starts a watcher. revertTime runs init on demand before asking the watcher to revert.
 */
package com.yy.pushsvc;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yy.pushsvc.bridge.YYPushMsgDispacher;
import com.yy.pushsvc.delaypush.DelayIntercepter;
import com.yy.pushsvc.delaypush.NetworkChangeReceiver;
import com.yy.pushsvc.delaypush.PushDelayMsgWatcher;
import com.yy.pushsvc.delaypush.PushScreenChangedReceiver;

public class DelayShowManager {
    /**
     * Volatile so that double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    public static volatile DelayShowManager instance = null;
    public boolean isInit = false;
    public PushDelayMsgWatcher watcher;
    public DelayShowManager() {
        // Added at the front, so the delay interceptor comes ahead of any handler already in the
        // dispatcher's list.
        YYPushMsgDispacher.getInstance().addFirst(DelayIntercepter.getInstance());
    }

    public static DelayShowManager getInstance() {
        if (instance == null) {
            synchronized (DelayShowManager.class) {
                if (instance == null) {
                    instance = new DelayShowManager();
                }
            }
        }
        return instance;
    }

    public synchronized DelayShowManager init(Context context) {
        // The flag, checked under the method lock, means the receivers are registered and the
        // watcher is started only once.
        if (!isInit) {
            isInit = true;
            //network receiver
            context.registerReceiver(new NetworkChangeReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            context.registerReceiver(new PushScreenChangedReceiver(context), PushScreenChangedReceiver.getIntentFilter());
            watcher = new PushDelayMsgWatcher(context);
            watcher.onStart();
        }
        return this;
    }

    public void revertTime(Context context) {
        // The unlocked check can race, but init checks the flag again under its lock.
        if(!isInit) init(context);
        if (watcher!=null) {
            watcher.revertTime();
        }
    }
}
