/*
 * Turns a Request into an Observable of Result values, leaving the async or sync choice to
 * ObservableFactory.
 */
package com.galdara.inputpasswdlib.shrink;

import io.reactivex.Observable;

public class ObservableAdapter<T> implements CallAdapter {
    @Override
    public Object adapt(Request request, Options mergeOptions) {
        return adaptToObservable(request, mergeOptions);
    }

    public Observable<Result<T>> adaptToObservable(Request<T> request, Options mergeOptions) {
        return ObservableFactory.create(request, mergeOptions);
    }
}
