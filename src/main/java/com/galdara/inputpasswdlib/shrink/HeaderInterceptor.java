/*
 * OkHttp interceptor for every outgoing request; header() replaces an existing Accept value rather
 * than adding a second one.
 */
package com.galdara.inputpasswdlib.shrink;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Asks for JSON answers.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
    }
}
