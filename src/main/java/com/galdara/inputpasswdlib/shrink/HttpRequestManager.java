/*
 * Holds the process-wide OkHttp client and retry count that every request built by post takes.
 */
package com.galdara.inputpasswdlib.shrink;

import android.app.Application;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The settings every request takes: getInstance() returns them, each setter sets one, post(url)
 * starts a request. NO_CACHE is the only cache mode, so nothing is cached: the application, the
 * cache mode and the cache time are taken and not needed.
 */
public class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    private OkHttpClient client = new OkHttpClient();
    private int retryCount;

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public static RequestBuilder post(String url) {
        // The settings are read when post is called, so a request built before a setter keeps the
        // old client and retry count.
        return new RequestBuilder(url, INSTANCE.client, INSTANCE.retryCount);
    }

    public HttpRequestManager init(Application application) {
        return this;
    }

    public HttpRequestManager setOkHttpClient(OkHttpClient client) {
        // Replaces the client outright, dropping any interceptors added earlier through
        // addInterceptor, so it must be called before them.
        this.client = client;
        return this;
    }

    public HttpRequestManager setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public HttpRequestManager setCacheTime(long cacheTime) {
        return this;
    }

    /**
     * How often a failed connection is tried again.
     */
    public HttpRequestManager setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public HttpRequestManager addInterceptor(Interceptor interceptor) {
        // OkHttpClient is immutable, so each added interceptor means building a new client.
        // Interceptors run in the order they were added.
        client = client.newBuilder().addInterceptor(interceptor).build();
        return this;
    }
}
