/*
 * Holds one process-wide map from request seq to callback. registerCallback stores a callback
 * under its seq, and onCallbackSuccess or onCallbackFail removes it and then answers it, so a
 * second reply for the same seq finds nothing.
 */
package com.yy.mobile.framework.revenuesdk.gift;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The callbacks of the gift requests on their way, by seq; each is answered once. */
public final class CallbackMode {
    private static final CallbackMode INSTANCE = new CallbackMode();

    private final Map<String, IGiftRequestCallback> callbacks = new ConcurrentHashMap<>();

    public static CallbackMode getInstance() {
        return INSTANCE;
    }

    /**
     * A second registration under the same seq replaces the first, which is then never answered; a
     * null seq or callback throws from the map.
     */
    public void registerCallback(String seq, IGiftRequestCallback callback) {
        callbacks.put(seq, callback);
    }

    public IGiftRequestCallback getCallback(String seq) {
        return seq == null ? null : callbacks.get(seq);
    }

    @SuppressWarnings("unchecked")
    public void onCallbackSuccess(String seq, Object result) {
        // remove does the lookup and the removal in one step, so two concurrent replies cannot
        // both answer the callback; the result is passed through the raw type unchecked.
        IGiftRequestCallback callback = seq == null ? null : callbacks.remove(seq);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void onCallbackFail(String seq, int code, String message) {
        IGiftRequestCallback callback = seq == null ? null : callbacks.remove(seq);
        if (callback != null) {
            callback.onFail(code, message);
        }
    }
}
