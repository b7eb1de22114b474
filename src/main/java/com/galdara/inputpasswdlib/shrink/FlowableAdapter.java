/*
 * Adapts a Request to a Flowable by building the Observable through ObservableAdapter, so the same
 * options choose async or sync execution.
 */
package com.galdara.inputpasswdlib.shrink;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;

public class FlowableAdapter<T> implements CallAdapter {
    @Override
    public Object adapt(Request request, Options mergeOptions) {
        return adaptToFlowable(request, mergeOptions);
    }

    public Flowable<Result<T>> adaptToFlowable(Request<T> request, Options mergeOptions) {
        ObservableAdapter<T> observableAdapter = new ObservableAdapter<T>();
        Observable<Result<T>> observable = observableAdapter.adaptToObservable(request, mergeOptions);
        // LATEST keeps only the newest undelivered Result when the subscriber requests more slowly
        // than results arrive.
        return observable.toFlowable(BackpressureStrategy.LATEST);
    }

}
