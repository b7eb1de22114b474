/*
 * Wraps one okhttp3 request together with a converter and a retry count. It runs either through
 * enqueue with a Callback or through a blocking execute that returns a Result. Both paths use
 * newCall, which records the live Call so cancel can reach it, and parse, which turns the answer
 * into a success or error Result and closes it.
 */
package com.galdara.inputpasswdlib.shrink;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * One HTTP call whose body the converter parses. A failed connection is tried again up to
 * retryCount times; an answer other than 2xx is an error.
 */
public class Request<T> {
    private final OkHttpClient client;
    private final okhttp3.Request httpRequest;
    private final Converter<T, ?> converter;
    private final int retryCount;
    private volatile boolean canceled;
    /**
     * The most recent Call, replaced on every retry; it is volatile because cancel may come from
     * another thread.
     */
    private volatile Call call;

    Request(OkHttpClient client, okhttp3.Request httpRequest, Converter<T, ?> converter, int retryCount) {
        this.client = client;
        this.httpRequest = httpRequest;
        this.converter = converter;
        this.retryCount = retryCount;
    }

    /**
     * A fresh Request with the same settings but its own cancel state, for running the same call
     * again.
     */
    public Request<T> copy() {
        return new Request<>(client, httpRequest, converter, retryCount);
    }

    public void enqueue(final Callback<T> callback) {
        newCall().enqueue(new okhttp3.Callback() {
            // Retries are counted per enqueue: with retryCount 2 the call is tried at most three
            // times.
            private int retried;

            @Override
            public void onFailure(Call failed, IOException e) {
                if (retried++ < retryCount && !canceled) {
                    // Re-enqueues the same OkHttp callback object, so the retried counter carries
                    // over between attempts.
                    newCall().enqueue(this);
                } else {
                    callback.error(Result.<T>error(e));
                }
            }

            @Override
            public void onResponse(Call done, Response response) {
                // Non-2xx answers and converter failures go to callback.error; only a parsed body
                // is emitted, followed by complete.
                Result<T> result = parse(response);
                if (result.getException() != null) {
                    callback.error(result);
                } else {
                    callback.emit(result);
                    callback.complete();
                }
            }
        });
    }

    public Result<T> execute() {
        // Only an IOException from the call itself is retried; parse never throws, since it
        // catches every exception.
        for (int retried = 0; ; retried++) {
            try {
                return parse(newCall().execute());
            } catch (IOException e) {
                // retried counts the failures so far: with retryCount 1 the first failure loops
                // and the second returns the error.
                if (retried >= retryCount || canceled) {
                    return Result.error(e);
                }
            }
        }
    }

    public void cancel() {
        canceled = true;
        // Read once into a local, because newCall may replace the field in the meantime.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    private Call newCall() {
        call = client.newCall(httpRequest);
        // A cancel that raced with creating this Call still takes effect on it.
        if (canceled) {
            call.cancel();
        }
        return call;
    }

    private Result<T> parse(Response response) {
        try {
            if (!response.isSuccessful()) {
                return Result.error(new IOException("HTTP " + response.code()));
            }
            return Result.success(converter.convert(response));
        } catch (Exception e) {
            return Result.error(e);
        } finally {
            // The response is closed in every case, including after the converter has read the
            // body, so it must not be used after parse.
            response.close();
        }
    }
}
