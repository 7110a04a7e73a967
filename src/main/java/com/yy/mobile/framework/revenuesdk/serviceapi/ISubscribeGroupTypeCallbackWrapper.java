/*
 * ServiceCore calls it directly, not posted to the main thread. onFail gets a null exception when
 * the channel has not started.
 */
package com.yy.mobile.framework.revenuesdk.serviceapi;

import app.service.wrapper.ServiceFailResultWrapper;

/** The outcome of subscribing to, or unsubscribing from, broadcast groups. */
public interface ISubscribeGroupTypeCallbackWrapper {
    void onSuccess(String context, int resultCode);

    void onFail(ServiceFailResultWrapper failResult, Exception exception);
}
