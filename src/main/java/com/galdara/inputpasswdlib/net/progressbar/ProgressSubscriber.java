/*
 * Subscriber that drives a progress dialog through DialogHandler messages: what 1 is sent when the
 * stream starts, and what 2 when it ends either way. onNext ignores the value, so subclasses
 * override it to use the result.
 */
package com.galdara.inputpasswdlib.net.progressbar;

import android.content.Context;
import android.content.DialogInterface;

import com.galdara.inputpasswdlib.shrink.DialogHandler;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Shows DialogHandler's progress dialog from the start of the request until it ends; cancelling
 * the dialog disposes the request.
 */
public class ProgressSubscriber<T> extends DisposableSubscriber<T> {
    private final boolean showProgress;
    private final DialogHandler dialogHandler;

    public ProgressSubscriber(boolean showProgress, Context context, boolean cancelable) {
        this.showProgress = showProgress;
        dialogHandler = new DialogHandler(context, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal of the dialog disposes this subscriber, which cancels the upstream
                // request.
                dispose();
            }
        }, cancelable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showProgress) {
            dialogHandler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable t) {
        // Message 2 is sent on both error and completion, even when showProgress was false and no
        // dialog was shown.
        dialogHandler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void onComplete() {
        dialogHandler.obtainMessage(2).sendToTarget();
    }
}
