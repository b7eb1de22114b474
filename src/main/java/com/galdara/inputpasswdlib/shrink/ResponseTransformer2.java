package com.galdara.inputpasswdlib.shrink;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Function;

/**
 * Unwraps each Response2: its body goes on, its exception becomes the stream's error.
 */
public class ResponseTransformer2<T> implements FlowableTransformer<Response2<T>, T> {
    @Override
    public Publisher<T> apply(Flowable<Response2<T>> upstream) {
        return upstream.map(new Function<Response2<T>, T>() {
            @Override
            public T apply(Response2<T> response) throws Exception {
                if (response.getException() != null) {
                    throw response.getException();
                }
                return response.getBody();
            }
        });
    }
}
