package com.galdara.inputpasswdlib.shrink;

import android.app.Application;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The settings every request takes: a() returns them, each a(...) sets one, a(url) starts a
 * request. NO_CACHE is the only cache mode, so nothing is cached and the cache time is only kept.
 */
public class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    private Application application;
    private OkHttpClient client = new OkHttpClient();
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1L;
    private int retryCount;

    public static HttpRequestManager a() {
        return INSTANCE;
    }

    public static RequestBuilder a(String url) {
        return new RequestBuilder(url, INSTANCE.client, INSTANCE.retryCount);
    }

    public HttpRequestManager a(Application application) {
        this.application = application;
        return this;
    }

    public HttpRequestManager a(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public HttpRequestManager a(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public HttpRequestManager a(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    /**
     * How often a failed connection is tried again.
     */
    public HttpRequestManager a(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public HttpRequestManager a(Interceptor interceptor) {
        client = client.newBuilder().addInterceptor(interceptor).build();
        return this;
    }
}
