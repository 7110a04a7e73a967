/*
 * Lets an app supply its own transport: send gets the URL, form params and headers, and answers
 * through the callback.
 */
package tv.athena.revenue.api;

import java.util.Map;

import revenue.sdk.http.callback.HttpResponseCallback;

/** An app's own way to POST revenue requests, in place of the SDK's HTTP client. */
public interface IHttpDataSender {
    void send(String url, Map<String, String> params, Map<String, String> headers, HttpResponseCallback callback);
}
