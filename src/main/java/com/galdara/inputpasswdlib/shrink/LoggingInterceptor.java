/*
 * Writes one verbose line before a request goes out and one after its answer arrives, through
 * Logger, so the enabled switch applies.
 */
package com.galdara.inputpasswdlib.shrink;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs each request's method and URL and the answer's status.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "OkGo";

    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        Logger.v(TAG, "--> " + request.method() + " " + request.url());
        // An IOException from proceed passes straight through, so a failed call logs only the
        // outgoing line.
        Response response = chain.proceed(request);
        Logger.v(TAG, "<-- " + response.code() + " " + request.url());
        return response;
    }
}
