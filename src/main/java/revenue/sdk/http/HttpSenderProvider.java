/*
 * Sends form POSTs through one shared OkHttp client and reports back on the main thread. sendPost
 * builds the form and headers and enqueues the call. Each of the client's two callbacks then posts
 * its outcome to the caller's HttpResponseCallback through the main-thread executor.
 */
package revenue.sdk.http;

import com.yy.mobile.framework.revenuesdk.baseapi.utils.ThreadPool;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import revenue.sdk.http.callback.HttpResponseCallback;

/**
 * The revenue SDK's HTTP client: POSTs a form with the revenue headers and hands back, on the main
 * thread, the body of any reply whatever its status; a failure to reach the server goes to onFailure.
 */
public final class HttpSenderProvider {
    /**
     * One instance for the whole process, so every request shares the client and its connection
     * pool.
     */
    private static final HttpSenderProvider INSTANCE = new HttpSenderProvider();

    /**
     * callTimeout bounds the whole call, from connecting through reading the body, at 15 seconds;
     * running past it ends in onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build();

    private HttpSenderProvider() {
    }

    public static HttpSenderProvider getHttpClient() {
        return INSTANCE;
    }

    public void sendPost(String url, Map<String, String> params, int authType, int appId, String traceId, String country,
                         String language, String hdid, String version, String packageName, HttpResponseCallback callback) {
        // A null param value is sent as an empty field rather than left out.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        // String.valueOf turns a null header value into the text "null", so every header is always
        // sent.
        Request request = new Request.Builder().url(url).post(form.build())
                .header("X-AuthType", String.valueOf(authType)).header("X-AppId", String.valueOf(appId))
                .header("traceid", String.valueOf(traceId)).header("country", String.valueOf(country))
                .header("language", String.valueOf(language)).header("hdid", String.valueOf(hdid))
                .header("version", String.valueOf(version)).header("pakagename", String.valueOf(packageName)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadPool.getInstance().mainThread().execute(() -> callback.onFailure(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                // The body is read on OkHttp's callback thread and the response is closed before
                // switching threads, so the main thread gets only the text; any status, 4xx or 5xx
                // included, ends in onSuccess.
                try (Response reply = response) {
                    body = reply.body().string();
                }
                ThreadPool.getInstance().mainThread().execute(() -> callback.onSuccess(body));
            }
        });
    }
}
