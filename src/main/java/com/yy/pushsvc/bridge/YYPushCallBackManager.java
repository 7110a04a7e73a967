/*
 * One eagerly built instance holds the adapter in a volatile field, so a set on one thread is seen
 * by the others. A later set replaces the earlier adapter.
 */
package com.yy.pushsvc.bridge;

/**
 * Holds the app's adapter for push messages.
 */
public class YYPushCallBackManager {
    private static final YYPushCallBackManager INSTANCE = new YYPushCallBackManager();

    private volatile IPreMsgAdapter preMsgAdapter;

    public static YYPushCallBackManager getInstance() {
        return INSTANCE;
    }

    public void setPreMsgAdapter(IPreMsgAdapter adapter) {
        preMsgAdapter = adapter;
    }
}
