/*
 * Runs a Request on the subscribing thread, delivers its single Result and then completes. Each
 * subscription executes request.copy(), and the SyncDisposable given to the observer cancels that
 * copy. Once it is cancelled, no further onNext, onComplete or onError reaches the observer.
 */
package com.galdara.inputpasswdlib.shrink;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public class SyncCallObservable<T> extends Observable<Result<T>> {

    private final Request<T> request;

    public SyncCallObservable(Request<T> request) {
        this.request = request;
    }

    @Override
    protected void subscribeActual(Observer<? super Result<T>> observer) {
        final Request<T> call = request.copy();

        // Handed over before execute blocks, so another thread can dispose while the request runs.
        observer.onSubscribe(new SyncDisposable(call));
        boolean terminated = false;
        try {
            Result<T> response = call.execute();
            if (!call.isCanceled()) {
                observer.onNext(response);
            }

            // Checked again before onComplete because onNext may have disposed the subscription.
            if (!call.isCanceled()) {
                terminated = true;//标记当前已经终止
                observer.onComplete();//这里可能会有异常
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);//致命异常直接抛出
            if (terminated) {//如果已经被回调终止了，错误通过Rxjava的规则提交
                RxJavaPlugins.onError(t);
            } else if (!call.isCanceled()) {//当前没有被取消，将异常交给observer
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));//合并两个异常后提交
                }
            }
        }
    }

    final static class SyncDisposable implements Disposable {
        /**
         * Holds the same copy that subscribeActual executes, so disposing and the cancel checks
         * there see one state.
         */
        private final Request<?> request;

        SyncDisposable(Request<?> request) {
            this.request = request;
        }

        @Override
        public void dispose() {
            request.cancel();
        }

        @Override
        public boolean isDisposed() {
            return request.isCanceled();
        }
    }

}
