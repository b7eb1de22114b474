package com.galdara.inputpasswdlib.shrink;

import android.app.Application;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The settings every request takes: a() returns them, each a(...) sets one, a(url) starts a
 * request. NO_CACHE is the only cache mode, so nothing is cached: the application, the cache mode
 * and the cache time are taken and not needed.
 */
public class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    private OkHttpClient client = new OkHttpClient();
    private int retryCount;

    public static HttpRequestManager a() {
        return INSTANCE;
    }

    public static RequestBuilder a(String url) {
        return new RequestBuilder(url, INSTANCE.client, INSTANCE.retryCount);
    }

    public HttpRequestManager a(Application application) {
        return this;
    }

    public HttpRequestManager a(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public HttpRequestManager a(CacheMode cacheMode) {
        return this;
    }

    public HttpRequestManager a(long cacheTime) {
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
