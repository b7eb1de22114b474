/*
 * Chooses the Observable type for a request: CallObservable when options.async is set,
 * SyncCallObservable otherwise; null options fall back to a default Options.
 */
package com.galdara.inputpasswdlib.shrink;

import io.reactivex.Observable;

class ObservableFactory {
    static <T> Observable<Result<T>> create(Request<T> request, Options options) {
        if (options == null) options = new Options();
        Observable<Result<T>> observable;
        if (options.async){
            observable = new CallObservable(request);//异步方式
        }else {
            observable = new SyncCallObservable(request);//同步方式
        }
        return observable;
    }
}
