/*
 * An OkHttp interceptor that hands each request unchanged to the next link in the chain and
 * returns that link's response as received, adding no headers.
 */
package com.galdara.inputpasswdlib.shrink;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The sign travels in each request's JSON body (ExtPKBRequest.sign, made by the caller), so the
 * request passes on as it is.
 */
public class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
