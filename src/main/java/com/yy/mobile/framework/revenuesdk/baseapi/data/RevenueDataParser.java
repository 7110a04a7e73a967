/*
 * Routes decoded backend messages to the receivers of each app, which are kept in one process-wide
 * enum singleton. register stores the receivers of an app id. Each parser method builds a message
 * object from the raw data, reads the app id out of it, and calls the matching callback on every
 * receiver of that id in registration order. Request errors arrive already split into fields and
 * are delivered the same way. Nothing is delivered for an app id until register has run for it.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.data;

import com.yy.mobile.framework.revenuesdk.baseapi.ProtocolType;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import revenue.sdk.internal.framework.core.base.data.BroadcastData;
import revenue.sdk.internal.framework.core.base.data.RevenueResponse;
import revenue.sdk.internal.framework.core.base.data.UnicastData;
import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import sdk.pay.core.base.revenue.data.model.RevenueBroadcastData;
import sdk.pay.core.base.revenue.data.model.RevenueUnicastData;

/**
 * Decodes what comes back from the revenue backend and hands it to the receivers of the app id it
 * is for.
 */
public enum RevenueDataParser {
    INSTANCE;

    /**
     * A concurrent map, so register can run while messages are being dispatched; each value is an
     * immutable list, so iteration never sees a half-changed list.
     */
    private final Map<Integer, List<IRevenueDataReceiver>> receivers = new ConcurrentHashMap<>();

    /** Sets the receivers of one app id, replacing those of an earlier init. */
    public void register(int appId, IRevenueDataReceiver... appReceivers) {
        // List.of keeps the varargs order and throws NullPointerException for a null receiver or a
        // null array; registering no receivers stores an empty list.
        receivers.put(appId, List.of(appReceivers));
    }

    private List<IRevenueDataReceiver> receiversOf(int appId) {
        List<IRevenueDataReceiver> list = receivers.get(appId);
        // An unregistered app id is logged and yields an empty list, so the message is dropped
        // instead of throwing.
        if (list == null) {
            RevenueLog.warn("RevenueDataParser", "no receiver for appId = %d", appId);
            return Collections.emptyList();
        }
        return list;
    }

    public void parserRevenueResponseData(byte[] data) {
        RevenueResponse response = new RevenueResponse(data);
        for (IRevenueDataReceiver receiver : receiversOf(response.appId)) {
            receiver.onResponseData(response.appId, response);
        }
    }

    public void onRequestError(int appId, String seq, int cmd, int code, String msg, ProtocolType protocolType) {
        for (IRevenueDataReceiver receiver : receiversOf(appId)) {
            receiver.onRequestError(appId, seq, cmd, code, msg, protocolType);
        }
    }

    public void parserRevenueUnicastData(RevenueUnicastData data) {
        UnicastData unicast = new UnicastData(data.datas);
        for (IRevenueDataReceiver receiver : receiversOf(unicast.appId)) {
            receiver.onUnicastData(unicast.appId, unicast);
        }
    }

    public void parserRevenueBroadcastData(RevenueBroadcastData data) {
        BroadcastData broadcast = new BroadcastData(data.datas);
        for (IRevenueDataReceiver receiver : receiversOf(broadcast.appId)) {
            receiver.onBroadcastData(broadcast.appId, broadcast);
        }
    }
}
