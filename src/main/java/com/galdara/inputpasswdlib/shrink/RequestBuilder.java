/*
 * Collects a POST's URL and JSON body, then produces a Request that uses the client and retry
 * count taken from HttpRequestManager when post was called.
 */
package com.galdara.inputpasswdlib.shrink;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * A JSON POST to one URL: jsonBody(json) sets the body, converter(handler) the response class,
 * adapt(adapter) builds the request and returns the adapter's stream.
 */
public class RequestBuilder {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final OkHttpClient client;
    private final int retryCount;
    /**
     * Without a call to jsonBody, the body sent is an empty JSON object.
     */
    private String json = "{}";
    private ResponseClassHandler handler;

    RequestBuilder(String url, OkHttpClient client, int retryCount) {
        this.url = url;
        this.client = client;
        this.retryCount = retryCount;
    }

    public RequestBuilder jsonBody(String json) {
        this.json = json;
        return this;
    }

    public RequestBuilder converter(ResponseClassHandler handler) {
        this.handler = handler;
        return this;
    }

    public Object adapt(CallAdapter adapter) {
        okhttp3.Request httpRequest = new okhttp3.Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, json))
                .build();
        // The adapter gets null options. Without a converter, parse catches the exception from the
        // null converter, and the request ends with an error Result.
        return adapter.adapt(new Request<>(client, httpRequest, handler, retryCount), null);
    }
}
