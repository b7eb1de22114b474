/*
 * Wraps a Request as an RxJava Observable that delivers results asynchronously through callbacks.
 * Each subscription enqueues request.copy() with a CallCallback. That callback is both the
 * Callback that receives emit, forward, error and complete and the Disposable handed to the
 * observer, so disposing it cancels that call. emit, error and complete each check the call's
 * cancel state first and drop the event once it is cancelled.
 */
package com.galdara.inputpasswdlib.shrink;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import okhttp3.Response;

public class CallObservable<T> extends Observable<Result<T>> {
    private final Request<T> request;

    public CallObservable(Request<T> request) {
        this.request = request;
    }

    @Override
    protected void subscribeActual(Observer<? super Result<T>> observer) {
        // Only the copy is enqueued and cancelled here; the stored request is left as it was
        // built.
        final Request<T> call = request.copy();
        CallCallback<T> callback = new CallCallback<>(call,observer);
        // onSubscribe comes before enqueue, so the observer already holds the Disposable and can
        // cancel before any result arrives.
        observer.onSubscribe(callback);
        call.enqueue(callback);
    }

    static final class CallCallback<T> implements Callback<T>, Disposable {
        private final Request<T> call;
        private final Observer<? super Result<T>> observer;
        /**
         * Set by error and complete; emit reads it so that a throwing onNext after termination
         * goes to RxJavaPlugins instead of causing a second onError.
         */
        boolean completed = false;

        CallCallback(Request<T> call, Observer<? super Result<T>> observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void dispose() {
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return call.isCanceled();
        }

        @Override
        public void emit(Result<T> t) {
            if (call.isCanceled()) return;
            try {
                observer.onNext(t);
            } catch (Exception e) {
                // A throwing onNext before termination is reported through error, which passes
                // that exception to onError.
                if (completed) {
                    RxJavaPlugins.onError(e);
                } else {
                    error(Result.<T>error(e));
                }
            }
        }

        @Override
        public void forward(Result<T> forwradResponse) {
            // Forwarded results take exactly the same path as emitted ones.
            emit(forwradResponse);
        }

        @Override
        public void error(Result<T> t) {
            if (call.isCanceled()) return;
            Throwable innerThrowable = t.getException();
            try {
                completed = true;
                observer.onError(innerThrowable);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Both the original failure and the one thrown by onError are kept in one
                // CompositeException.
                RxJavaPlugins.onError(new CompositeException(innerThrowable, e));
            }
        }

        @Override
        public void complete() {
            if (call.isCanceled()) return;
            try {
                completed = true;
                observer.onComplete();
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void setErrorInfo(ErrorInfo errorInfo) {

        }

        @Override
        public T parseResponse(Response response) {
            return null;
        }

        @Override
        public void setConverter(Converter<T, ? extends Converter> converter) {
            ;
        }
    }
}
