/*
 * Sends a login request over plain HTTP on a background thread and reports the outcome to a
 * callback on the main thread. send() starts a fresh status list and runs a retry loop. Each
 * attempt goes through execute(), which builds the URL, writes the body, reads the status and
 * response, and returns a ChannelResult. execute() itself posts the success or read-failure
 * callback, while send() posts the failure once every retryable attempt is used up. The
 * connection, the attempt counter and the attempt start time live in instance fields that both
 * methods share, which is why execute() is synchronized.
 */
package app.http.channel;

import android.app.Application;
import android.text.TextUtils;

import app.login.channel.LoginLogger;
import app.login.channel.LoginResponse;
import app.login.channel.LoginStatus;
import app.login.channel.LoginThreadUtils;
import app.login.lite.channel.error.ChannelError;
import app.login.lite.channel.request.ChannelRequest;
import app.login.lite.channel.request.RetryPolicy;

import com.yy.platform.base.Callback;
import com.yy.platform.base.ChannelType;
import com.yy.platform.base.IBaseLog;
import com.yy.platform.base.IYYLoginLiteChannel;
import com.yy.platform.base.request.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP 通道默认实现。
 */
public class HttpChannel implements IYYLoginLiteChannel {

    /**
     * Counts every execute() call made on this instance, across all sends, and is reported as the
     * response's request id; e.g. a send that fails twice then succeeds yields 3, and a following
     * first-try success yields 4.
     */
    public int attemptCount = 0;
    /**
     * Held in a field so disconnect() can close it from any of execute()'s exit paths; one
     * connection is in use at a time because execute() is synchronized.
     */
    public HttpURLConnection connection;
    /**
     * Replaced at the start of each send by that send's own list. It holds one status per retryable
     * failure, then the final success or read-failure status, and is handed to the callback.
     */
    public volatile List<LoginStatus> logs = new LinkedList<>(); //一次请求中的重试记录
    /**
     * Set by the send loop just before each attempt and read by execute() to stamp the success or
     * read-failure status, so it marks the start of the current attempt only.
     */
    public long startTime;

    public LoginLogger logger;

    /**
     * Only the log sink is kept; the context and url arguments are not stored, and the base URL is
     * looked up through HttpChannelConfig on every request.
     */
    public HttpChannel(Application context, String url, IBaseLog tLog) {
        logger = new LoginLogger(tLog);
    }

    /**
     * 通道初始化
     *
     * */
    @Override
    public void init() {

    }

    /**
     * 获取通道类型
     * */
    @Override
    public ChannelType getChannelType() {
        return ChannelType.HTTP;
    }

    /**
     * 发送请求
     * */
    @Override
    public int send(final ChannelRequest channelRequest, final Callback callback) {
        // A null request, callback or inner HttpRequest is rejected synchronously with -1, and no
        // callback fires.
        if(channelRequest==null || callback == null || channelRequest.getRequest()==null) {
            logger.logInfo(HttpChannelConfig.getLogTag(), "request or callback maybe is null");
            return -1;
        }
        // The local copy is what the worker captures, so each send keeps its own list even if a
        // later send replaces the field.
        final List<LoginStatus> logs = this.logs = new LinkedList<>();
        LoginThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                RetryPolicy retryPolicy = channelRequest.getRetryPolicy();
                // Falls back to 3 attempts when there is no policy or its count is zero or
                // negative; a policy of 5 gives five attempts, i = 0 to 4.
                int maxRetries = 3;
                if (retryPolicy != null && retryPolicy.getMaxRetries() > 0) {
                    maxRetries = retryPolicy.getMaxRetries();
                }
                for (int i = 0; i < maxRetries; i++) {
                    startTime = System.currentTimeMillis();
                    logger.logInfo(HttpChannelConfig.getLogTag(), "retry " + (i + 1));
                    ChannelResult result = execute(channelRequest, callback, logs);
                    long endTime = System.currentTimeMillis();
                    // On success or a non-retryable failure execute() has already posted the
                    // callback, so the loop just stops without adding a status.
                    if (result.success || !result.retryable) {
                        break;
                    }
                    LoginStatus loginStatus = new LoginStatus();
                    loginStatus.channelType = ChannelType.HTTP;
                    loginStatus.success = false;
                    loginStatus.message = result.error.message;
                    loginStatus.code = result.error.code;
                    loginStatus.startTime = startTime;
                    loginStatus.endTime = endTime;
                    // Only retryable failures are recorded here, one per attempt; e.g. three
                    // connect failures with the default count leave three entries before the
                    // failure is posted.
                    logs.add(loginStatus);
                    //最后一次重试
                    if (i == maxRetries - 1) {
                        // The failure is reported once, with the error from the last attempt, and
                        // only after the final retryable attempt.
                        postFailure(callback, result.error, logs);
                    }
                }
            }
        });
        // Returns 0 as soon as the work is queued; the real result arrives later through the
        // callback.
        return 0;
    }

    @Override
    public long getServerTimeStampDiff() {
        return -1L;
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isChangeChannel(int errCode) {
        // -1 is the code execute() sets for exceptions and codes above 400 are its HTTP failures,
        // so every retryable error code it produces answers true here.
        return errCode == -1 || errCode > 400;
    }

    @Override
    public int getNetOptimizeSwitch() {
        return 0;
    }

    /**
     * Picks the base URL in priority order: the request's own URL, then the configured base URL,
     * then a fixed host chosen by the debug flag.
     */
    public final String resolveBaseUrl(HttpRequest request) {
        boolean testFlag = HttpChannelConfig.isDebug();
        logger.logError(HttpChannelConfig.getLogTag(), "http test is " + testFlag);
        String url = request.getUrl();
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        String baseUrl = HttpChannelConfig.getBaseUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        return testFlag ? "https://auth-test.example" : "https://auth.example";
    }

    /**
     * Runs one attempt in three stages, each with its own error handling: connect and write, read
     * the status code, read the body. Failures in the first two stages are returned as retryable
     * with no callback. Failures in the third stage post the failure here and are returned as
     * non-retryable.
     */
    public final synchronized ChannelResult execute(ChannelRequest channelRequest, final Callback callback, final List<LoginStatus> logs) {
        ChannelResult result = new ChannelResult();
        ChannelError error = new ChannelError();
        //记录尝试次数
        attemptCount++;
        HttpRequest request = channelRequest.getRequest();
        // A new trace id for each attempt goes into the header, the error and the response, so
        // retries of one send can be told apart.
        String traceId = UUID.randomUUID().toString();
        error.traceId = traceId;
        InputStream inputStream = null;
        String baseUrl = resolveBaseUrl(request);
        int timeout;
        // One value serves as both connect and read timeout; e.g. 0 or -1 gives 5000 ms for each.
        if (request.getTimeout() > 0) {
            timeout = request.getTimeout();
        } else {
            timeout = 5000; //默认5秒超时
        }
        //拼接路径
        String url = baseUrl + "/" + request.getPath();
        logger.logInfo(HttpChannelConfig.getLogTag(), "traceId: " + traceId + ",url: " + url);
        try {
            URL requestUrl = new URL(url);
            //连接
            connection = (HttpURLConnection) requestUrl.openConnection();

            connection.setRequestMethod(request.getMethod().getName());
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            Map<String, String> headMap = request.getHeaders();
            //添加header
            if(headMap!=null && headMap.size()>0) {
                for (String key : headMap.keySet()) {
                    connection.addRequestProperty(key, headMap.get(key));
                }
            }
            //添加TraceId
            connection.addRequestProperty("TraceId", traceId);
            connection.addRequestProperty("ProtoType", "http");
            // 写入请求内容
            OutputStream out = connection.getOutputStream();
            out.write(channelRequest.getBody());
            connection.connect();
        } catch (Exception e) {
            String errMsg = e.getMessage();
            e.printStackTrace();
            logger.logError(HttpChannelConfig.getLogTag(), "connect exception: " + errMsg);
            error.code = -1;
            error.message = errMsg;
            disconnect();
            result.error = error;
            result.retryable = true;
            result.success = false;
            return result;
        }

        int code;
        try {
            // 获取http的响应码
            code = connection.getResponseCode();
            logger.logError(HttpChannelConfig.getLogTag(), "code: " + code);
            // Only codes above 400 fail here as retryable; 400 and lower codes go on to the body
            // read.
            if (code > 400) {
                error.code = code;
                error.message = "fail";
                disconnect();
                result.error = error;
                result.retryable = true;
                result.success = false;
                return result;
            }
        } catch (Exception e) {
            String errMsg = e.getMessage();
            e.printStackTrace();
            logger.logError(HttpChannelConfig.getLogTag(), "getResponseCode exception: " + errMsg);
            error.code = -1;
            error.message = errMsg;
            disconnect();
            result.error = error;
            result.retryable = true;
            result.success = false;
            return result;
        }

        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = connection.getInputStream();
            //为空时下面的读取抛出异常，走失败流程
            if (inputStream == null) {
                logger.logError(HttpChannelConfig.getLogTag(), "inputStream is null");
            }
            int intValue;
            byte[] byArray;
            byArray = new byte[1024];
            // Copies the body in 1024-byte chunks until read() returns -1.
            while ((intValue = inputStream.read(byArray)) != -1) {
                byteArrayOutputStream.write(byArray, 0, intValue);
            }
            final byte[] responseData = byteArrayOutputStream.toByteArray();
            final LoginResponse response = new LoginResponse();
            response.setType(ChannelType.HTTP);
            response.setData(responseData);
            response.setRequestId(attemptCount);
            response.setTraceId(traceId);
            // Uses the shared startTime set by the send loop, so the status spans this attempt
            // only.
            final LoginStatus status = LoginStatus.createSuccess(ChannelType.HTTP, startTime, System.currentTimeMillis());
            logs.add(status);
            // The callback gets the same list the send loop filled, so earlier failed attempts
            // appear alongside this success.
            LoginThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    logger.logError(HttpChannelConfig.getLogTag(), "request success");
                    callback.onSuccess(response, logs);
                }
            });
            result.success = true;
        } catch (Exception e) {
            String errMsg = e.getMessage();
            e.printStackTrace();
            logger.logError(HttpChannelConfig.getLogTag(), "getInputStream exception: " + errMsg);
            error.code = code;
            error.message = errMsg;
            LoginStatus loginStatus = new LoginStatus();
            loginStatus.channelType = ChannelType.HTTP;
            loginStatus.success = false;
            loginStatus.message = errMsg;
            loginStatus.code = code;
            loginStatus.startTime = startTime;
            loginStatus.endTime = System.currentTimeMillis();
            logs.add(loginStatus);
            postFailure(callback, error, logs);
            result.retryable = false;
            result.success = false;
            return result;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            disconnect();
        }
        return result;
    }

    /**
     * Clearing the field makes a repeated call do nothing.
     */
    public final void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * The callback receives the send's logs list itself, on the main thread.
     */
    public final void postFailure(final Callback callback, final ChannelError error, final List<LoginStatus> logs) {
        LoginThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                logger.logError(HttpChannelConfig.getLogTag(), "request fail,errMsg=" + error.message + ", errCode=" + error.code);
                // Failures carry the HTTP channel type and a null in place of any response.
                callback.onFail(ChannelType.HTTP, null, error, logs);
            }
        });
    }

    /**
     * Outcome of one attempt. error is set only on failure, and retryable tells the send loop
     * whether to try again.
     */
    public class ChannelResult {
        public boolean success;
        public boolean retryable;
        public ChannelError error;
    }
}
