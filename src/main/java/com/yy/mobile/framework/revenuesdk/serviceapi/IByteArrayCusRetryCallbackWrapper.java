/*
 * ServiceCore.send calls onMessageSuccess and onMessageFail on the main thread, and the exception
 * may be null. getRetryStrategy is forwarded unchanged, on whatever thread the channel asks.
 */
package com.yy.mobile.framework.revenuesdk.serviceapi;

import android.os.Bundle;

import app.service.wrapper.ByteArrayResponseWrapper;
import app.service.wrapper.ServiceFailResultWrapper;

/** The answer to one revenue request over the service channel, with its own retry strategy. */
public interface IByteArrayCusRetryCallbackWrapper {
    void onMessageSuccess(ByteArrayResponseWrapper response);

    void onMessageFail(ServiceFailResultWrapper failResult, Exception exception);

    Bundle getRetryStrategy();
}
