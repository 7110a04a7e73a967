/*
 * Declares the single outbound call, which passes seq and the list of retry strategies along with
 * the marshalled bytes.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.data;

import java.util.ArrayList;

/** Sends one marshalled revenue request to the revenue backend. */
public interface IRevenueDataSender {
    void sendData(int appId, String seq, ArrayList<Integer> retryStrategies, byte[] data);
}
