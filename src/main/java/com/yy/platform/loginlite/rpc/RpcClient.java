/*
 * Turns a LoginRequest into a channel request and sends it through LoginChannelManager, reporting
 * the outcome to an optional RpcCallback. sendRequest copies the request fields into a RequestBody
 * and derives an optional RetryPolicy from the control Bundle that buildBundle can produce. It
 * builds a POST HttpRequest with routing headers and wraps the caller's callback in a channel
 * Callback that tags every result with a per-call id from a shared counter. The other two methods
 * only read values from the SERVICE channel, falling back to 0 when none is registered.
 */
package com.yy.platform.loginlite.rpc;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.channel.LoginChannelManager;
import app.login.channel.LoginResponse;
import app.login.channel.LoginStatus;
import app.login.sdk.channel.error.ChannelError;
import app.login.sdk.channel.error.ChannelFailure;
import app.login.sdk.channel.request.ChannelRequest;
import app.login.sdk.channel.request.RequestBody;
import app.login.sdk.channel.request.RetryPolicy;
import app.login.sdk.dialog.model.LoginRequest;
import app.login.sdk.dialog.model.RpcResult;

import com.yy.platform.base.Callback;
import com.yy.platform.base.ChannelType;
import com.yy.platform.base.IYYLoginLiteChannel;
import com.yy.platform.base.request.HttpRequest;
import com.yy.platform.loginlite.AuthInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * rpc请求class
 */
public enum RpcClient {
    INSTANCE;

    /**
     * Shared across all calls and threads; incrementAndGet gives each sendRequest a distinct id,
     * starting at 1 after class load. It is public and static, so other code can also advance it.
     */
    public static final AtomicInteger requestCounter = new AtomicInteger();

    /**
     * 网络优化开关
     *
     * @return 优化开关，无服务通道时返回0
     */
    public int getNetOptimizeSwitch() {
        IYYLoginLiteChannel ch = LoginChannelManager.getInstance().findChannel(ChannelType.SERVICE);
        if (null != ch) {
            return ch.getNetOptimizeSwitch();
        }

        return 0;

    }

    /**
     * 业务层发起rpc请求
     *
     * @param loginRequest 请求结构
     * @param bundle       控制参数
     *                     <p>key: retrystrategy, value: intList 自定义重试间隔, 列表长度为重试次数</p>
     * @param callback     结果回调
     * @return 本次请求的requestId
     */
    public int sendRequest(@NonNull LoginRequest loginRequest, Bundle bundle, @Nullable final RpcCallback callback) {
        // Taken first so the same id is both returned to the caller and captured by the callback
        // below, letting callers match results to calls.
        final int requestId = requestCounter.incrementAndGet();

        final ChannelRequest channelRequest = new ChannelRequest();
        channelRequest.setSession(loginRequest.getSession());

        if (null != bundle) {
            RetryPolicy retryPolicy = null;

            // Only the list's size and first element are read: for [1000, 2000, 4000] maxRetries
            // becomes 3 and the first retry interval 1000. With no list or an empty list no
            // RetryPolicy is set on the request.
            final ArrayList<Integer> retryStrategy = bundle.getIntegerArrayList("retrystrategy");
            if (null != retryStrategy && !retryStrategy.isEmpty()) {
                retryPolicy = new RetryPolicy();
                retryPolicy.setMaxRetries(retryStrategy.size());
                retryPolicy.setFirstRetryInterval(retryStrategy.get(0));
                channelRequest.setRetryPolicy(retryPolicy);
            }
        }

        final RequestBody requestBody = new RequestBody();
        requestBody.setRequestType(loginRequest.getRequestType());
        requestBody.setInstId(loginRequest.getInstId());
        requestBody.setServiceName(loginRequest.getServiceName());
        requestBody.setSignature(loginRequest.getSignature());
        requestBody.setTerminal(loginRequest.getTerminal());
        requestBody.setExtra(loginRequest.getExtra());
        requestBody.setVersion(loginRequest.getVersion());

        channelRequest.setBody(requestBody);

        final HttpRequest httpRequest = new HttpRequest();
        httpRequest.setTimeout(10000);
        httpRequest.setMethod(HttpRequest.Method.POST);
        // Path joins service name and instance id, e.g. service "user" and instance "login" give
        // "user/login". The URL is overridden only when the request supplies a non-empty one.
        httpRequest.setPath(String.format("%s/%s", loginRequest.getServiceName(), loginRequest.getInstId()));
        if (!TextUtils.isEmpty(loginRequest.getUrl())) {
            httpRequest.setUrl(loginRequest.getUrl());
        }

        Map<String, String> headers = new HashMap<String, String>();
        // The instance id is sent under four header names (Context, FunctionName, InstId,
        // ServerId); AppId comes from the static AuthInfo rather than the request.
        headers.put("Context", loginRequest.getInstId());
        headers.put("AppId", AuthInfo.getAppId());
        headers.put("Uid", loginRequest.getUid());
        headers.put("ServiceName", loginRequest.getServiceName());
        headers.put("FunctionName", loginRequest.getInstId());
        headers.put("InstId", loginRequest.getInstId());
        headers.put("ServerId", loginRequest.getInstId());

        httpRequest.setHeaders(headers);
        channelRequest.setHttpRequest(httpRequest);

        // Adapter from channel results to RpcCallback; a null callback makes both branches no-ops,
        // so the request is still sent but its outcome is dropped. The status list is never
        // forwarded.
        Callback channelCallback = new Callback() {
            @Override
            public void onFail(ChannelType channelType, ChannelFailure failure, ChannelError error,
                               List<LoginStatus> list) {

                if (null != callback) {
                    // SERVICE failures read the ChannelFailure and pass its cause through; any
                    // other channel type reads only the ChannelError instead.
                    if (channelType == ChannelType.SERVICE) {
                        // 错误类别: kind为1时为0，否则为1
                        final int code = failure.kind == 1 ? 0 : 1;
                        callback.onFail(requestId, failure.traceId, code, failure.code, failure.message, failure.cause);
                    } else {
                        // Non-service errors get category 4 and, since ChannelError supplies no
                        // exception here, a new RpcException built from its message.
                        callback.onFail(requestId, error.traceId, 4, error.code, error.message, new RpcException(error.message));
                    }
                }
            }

            @Override
            public void onSuccess(LoginResponse response, List<LoginStatus> list) {
                if (null != callback) {
                    callback.onSuccess(requestId, response.getTraceId(), RpcResult.parse(response));
                }
            }
        };

        LoginChannelManager.getInstance().send(channelRequest, channelCallback);

        return requestId;
    }

    /**
     * 构造bundle
     *
     * @param neverbind     写入bundle的neverbind值
     * @param retry_backoff 自定义重试间隔
     * @return 控制参数bundle
     */
    public Bundle buildBundle(boolean neverbind, @Nullable ArrayList<Integer> retry_backoff) {

        final Bundle bundle = new Bundle();
        // The retry list is stored under the same "retrystrategy" key that sendRequest reads; a
        // null list leaves the key absent, so no custom retry policy is applied.
        bundle.putBoolean("neverbind", neverbind);
        if (null != retry_backoff) {
            bundle.putIntegerArrayList("retrystrategy", retry_backoff);
        }

        return bundle;
    }

    /**
     * 获取服务器与客户端时间差
     *
     * @return 时间差，无服务通道时返回0
     */
    public long getServerTimeDiff() {
        IYYLoginLiteChannel ch = LoginChannelManager.getInstance().findChannel(ChannelType.SERVICE);
        if (null != ch) {
            return ch.getServerTimeStampDiff();
        }

        return 0;
    }
}
