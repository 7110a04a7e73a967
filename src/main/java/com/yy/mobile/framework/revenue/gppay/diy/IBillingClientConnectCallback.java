/*
 * Three outcomes of a connection attempt: setup finished with a response code, disconnected, or
 * timed out.
 */
package com.yy.mobile.framework.revenue.gppay.diy;

/** The outcome of connecting to the store's billing service. */
public interface IBillingClientConnectCallback {
    void onDisconnected();

    void onSetupFinished(int responseCode);

    void onTimeOut();
}
