/*
 * Declares the callbacks through which decoded backend data reaches one app: the response to a
 * request, data sent to this client alone, data sent to all, and a failed request.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.data;

import com.yy.mobile.framework.revenuesdk.baseapi.ProtocolType;

import revenue.sdk.internal.framework.core.base.data.BroadcastData;
import revenue.sdk.internal.framework.core.base.data.RevenueResponse;
import revenue.sdk.internal.framework.core.base.data.UnicastData;

/** Receives what the revenue backend sends back to one app id. */
public interface IRevenueDataReceiver {
    void onResponseData(int appId, RevenueResponse response);

    void onUnicastData(int appId, UnicastData data);

    void onBroadcastData(int appId, BroadcastData data);

    /**
     * Carries the request's seq and cmd along with the failure code and message, so a receiver can
     * match the failure to the request it sent.
     */
    void onRequestError(int appId, String seq, int cmd, int code, String msg, ProtocolType protocolType);
}
