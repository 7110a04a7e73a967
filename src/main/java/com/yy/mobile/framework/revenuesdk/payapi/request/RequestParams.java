/*
 * The request classes here extend this one, and copyFrom lets one request take another's common
 * part. The message fields name the app, the user, the channel, the currency, the client version
 * and the trace id. The transient fields carry the callback, the Context, the command number, the
 * token and its callback, the retry settings and the pay type. Every field is 0, null or an empty
 * string until a setter runs.
 */
package com.yy.mobile.framework.revenuesdk.payapi.request;

import android.content.Context;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.IToken;
import com.yy.mobile.framework.revenuesdk.payapi.PayType;

/**
 * The common part of every pay request. Its fields, less the transient ones that stay in the app
 * (callback, context, retry settings, ...), are the request's message to the revenue backend; the
 * token goes as the request's ticket.
 */
public class RequestParams {
    private transient IResult callback;
    /**
     * Copied by copyFrom, so a copy keeps the original request's time rather than its own.
     */
    private transient long requestTime;
    private transient Context context;
    /**
     * copyFrom leaves cmd, retryCount, intervalMs and timeOutMs behind, so on a copy they stay 0
     * until setCmd and the retry setters run.
     */
    private transient int cmd;
    private transient String token = "";
    private transient IToken tokenCallback;
    private transient int retryCount;
    private transient int intervalMs;
    private transient int timeOutMs;
    private transient PayType payType;
    /**
     * Starts empty and is copied by copyFrom, so a copy and its original send the same trace id.
     */
    private String traceid = "";
    private int appId;
    private long uid;
    private int usedChannel;
    private int currencyType;
    private String clientVersion = "";
    private long sid;
    private int from;

    /** Copies the common part of another request, context and callbacks included. */
    protected void copyFrom(RequestParams other) {
        // Plain assignments: the copy and the original then refer to the same IResult, Context,
        // IToken and PayType objects.
        callback = other.callback;
        requestTime = other.requestTime;
        context = other.context;
        token = other.token;
        tokenCallback = other.tokenCallback;
        payType = other.payType;
        traceid = other.traceid;
        appId = other.appId;
        uid = other.uid;
        usedChannel = other.usedChannel;
        currencyType = other.currencyType;
        clientVersion = other.clientVersion;
        sid = other.sid;
        from = other.from;
    }

    public IResult getCallback() {
        return callback;
    }

    public void setCallback(IResult callback) {
        this.callback = callback;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getTraceid() {
        return traceid;
    }

    public void setTraceid(String traceid) {
        this.traceid = traceid;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUsedChannel() {
        return usedChannel;
    }

    public void setUsedChannel(int usedChannel) {
        this.usedChannel = usedChannel;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public IToken getTokenCallback() {
        return tokenCallback;
    }

    public void setTokenCallback(IToken tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setIntervalMs(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void setTimeOutMs(int timeOutMs) {
        this.timeOutMs = timeOutMs;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        // Names the runtime subclass and only five fields, leaving out the token. For example, a
        // ChargeCurrencyReqParams with appId 3, uid 10, usedChannel 0, currencyType 1 and traceid
        // "t" prints ChargeCurrencyReqParams{appId=3, uid=10, usedChannel=0, currencyType=1,
        // traceid=t}.
        return getClass().getSimpleName() + "{appId=" + appId + ", uid=" + uid + ", usedChannel=" + usedChannel
                + ", currencyType=" + currencyType + ", traceid=" + traceid + "}";
    }
}
