// Stand-in for the push SDK's connection to the push server (no push server is reached): it
// registers the device with a token made from the app and the device, binds accounts, keeps the
// reports, and delivers the pushes a caller hands it to the app's IPushCallback, as the server would.
package com.yy.pushsvc;

import android.content.Context;
import android.provider.Settings;

import com.yy.pushsvc.bridge.IPushCallback;
import com.yy.pushsvc.bridge.IYYPushTokenCallback;
import com.yy.pushsvc.register.IRegister;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class YYPushManager {
    public static int syncPeriod;
    private static final YYPushManager INSTANCE = new YYPushManager();

    private final Set<String> accounts = ConcurrentHashMap.newKeySet();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private volatile Context context;
    private volatile IPushCallback pushCallback;
    private volatile String token;

    public static YYPushManager getInstace() {
        return INSTANCE;
    }

    public void init(Context context, IYYPushTokenCallback tokenCallback, String opt, String version, IPushCallback pushCallback) {
        this.context = context.getApplicationContext();
        this.pushCallback = pushCallback;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        token = Integer.toHexString((context.getPackageName() + "/" + androidId).hashCode());
        tokenCallback.onSuccess(token);
        pushCallback.onTokenReceived("YYPUSH", token.getBytes(), true, this.context);
    }

    public void addChannel(String name, IRegister register) {
    }

    /** Binds an account to this device; 0, or -1 before init or without an account or ticket. */
    public int bind(String account, String ticket) {
        if (token == null || account == null || account.isEmpty() || ticket == null || ticket.isEmpty()) {
            return -1;
        }
        accounts.add(account);
        pushCallback.onAppBindRes(0, account, context);
        return 0;
    }

    public int unbind(String account) {
        if (token == null || account == null || !accounts.remove(account)) {
            return -1;
        }
        pushCallback.onAppUnbindRes(0, account, context);
        return 0;
    }

    public Set<String> boundAccounts() {
        return Collections.unmodifiableSet(accounts);
    }

    public void report(String channelType, long msgId, long pushId, int event, boolean appForeground) {
        reports.add(channelType + " event=" + event + " msgid=" + msgId + " pushid=" + pushId);
    }

    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** The server pushes a message to this device; false before init. */
    public boolean deliver(long msgId, byte[] payload) {
        if (pushCallback == null) {
            return false;
        }
        pushCallback.onPushMessageReceived(msgId, payload, "YYPUSH", context, new LinkedHashMap<>());
        return true;
    }

    /** The user taps the notification of a message; false before init. */
    public boolean click(long msgId, byte[] payload, int notifyId) {
        if (pushCallback == null) {
            return false;
        }
        pushCallback.onNotificationClicked(msgId, payload, "YYPUSH", context, notifyId);
        return true;
    }
}
