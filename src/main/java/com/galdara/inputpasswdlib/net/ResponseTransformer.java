/*
 * An RxJava transformer for response streams. Each item is checked against the success code and
 * either passed on or replaced by an error. Delivery then switches to the Android main thread.
 */
package com.galdara.inputpasswdlib.net;

import android.os.Handler;
import android.os.Looper;

import com.galdara.netconnect.actionParams.BaseResponse;

import java.util.concurrent.Executor;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * An answer whose code is not success becomes an error carrying the server's message; results
 * arrive on the main thread.
 */
public class ResponseTransformer implements FlowableTransformer<BaseResponse, BaseResponse> {

    /**
     * A scheduler built on a Handler of the main looper: each task is posted to the main thread's
     * queue, which is how observeOn moves delivery there.
     */
    private static final Scheduler MAIN = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    @Override
    public Publisher<BaseResponse> apply(Flowable<BaseResponse> upstream) {
        return upstream.flatMap(new Function<BaseResponse, Publisher<BaseResponse>>() {
            @Override
            public Publisher<BaseResponse> apply(BaseResponse response) {
                // Calling equals on the constant tolerates a null code, which counts as a failure.
                if (BaseResponse.SUCCESS.equals(response.code)) {
                    return Flowable.just(response);
                }
                // flatMap turns this into the stream's terminal error, ending it with the server's
                // message as the exception text.
                return Flowable.error(new Exception(response.message));
            }
        }).observeOn(MAIN);
    }
}
