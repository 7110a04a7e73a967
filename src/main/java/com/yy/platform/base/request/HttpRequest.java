/*
 * Holds the settings of one HTTP request (url, path, headers, method, timeout) in public mutable
 * fields, with plain getters and setters that do no checking. It starts empty, so every field is
 * null or zero until set. The url and path are kept separately, and nothing here joins them.
 */
package com.yy.platform.base.request;

import java.util.Map;

public class HttpRequest {

    public String url;

    public Map<String, String> headers;

    public Method method;

    public String path;

    public int timeout;

    public HttpRequest() {
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Method getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setHeaders(final Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMethod(final Method method) {
        this.method = method;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setTimeout(final int timeout) {
        this.timeout = timeout;
    }

    /**
     * Each constant stores its HTTP verb as a string equal to the constant's own name, returned by
     * getName.
     */
    public enum Method {
        GET("GET"),
        POST("POST");

        public String name;

        Method(final String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
