package com.yy.platform.base;

import app.core.login.channel.request.ChannelRequest;

/**
 * Login channel. send reports its outcome through Callback and returns the request session.
 */
public interface IYYLoginLiteChannel {
    void init();

    void destroy();

    /**
     * send request
     * @param req 请求
     * @param callback 回调
     * @return 请求session
     */
    int  send(ChannelRequest req, Callback callback);

    boolean isChangeChannel(int seqId);

    long getServerTimeStampDiff();

    int getNetOptimizeSwitch();
    ChannelType getChannelType();
}
