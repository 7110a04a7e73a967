/*
 * Receives the result of a login request: success carries the server response, failure carries the
 * channel type, error info and failing step, and both get the full list of login steps.
 */
package com.yy.platform.base;

import app.login.channel.LoginResponse;
import app.login.channel.LoginStatus;
import app.core.login.channel.error.ChannelError;
import app.core.login.channel.error.ChannelErrorInfo;

import java.util.List;

public interface Callback {
    /**
     * Login Success
     */
    void onSuccess(LoginResponse response, List<LoginStatus> channelAllSteps);

    /**
     * Login Failure
     */
    void onFail(ChannelType channelType, ChannelErrorInfo errorInfo,
                ChannelError errorStep, List<LoginStatus> channelAllSteps);
}
