/*
 * Receives one request's outcome; HttpSenderProvider passes the reply body as a String and calls
 * it on the main thread.
 */
package revenue.sdk.http.callback;

import okhttp3.Call;

/** The answer to one HTTP request: the body, or the failure. */
public interface HttpResponseCallback {
    void onSuccess(Object response);

    void onFailure(Call call, Exception e);
}
