/*
 * Turns a Flowable of Result wrappers into a Flowable of their bodies, so a failed request reaches
 * subscribers through onError instead of arriving as a value.
 */
package com.galdara.inputpasswdlib.shrink;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Function;

/**
 * Unwraps each Result: its body goes on, its exception becomes the stream's error.
 */
public class ResultTransformer<T> implements FlowableTransformer<Result<T>, T> {
    @Override
    public Publisher<T> apply(Flowable<Result<T>> upstream) {
        return upstream.map(new Function<Result<T>, T>() {
            @Override
            public T apply(Result<T> response) throws Exception {
                // The exception is checked first, so an error Result never emits its body.
                // Throwing inside map makes RxJava cancel upstream and signal that exception
                // downstream. A success with a null body also ends the stream, with a
                // NullPointerException, because RxJava 2 streams carry no nulls.
                if (response.getException() != null) {
                    throw response.getException();
                }
                return response.getBody();
            }
        });
    }
}
