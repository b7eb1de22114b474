/*
 * Generic base for presenters, holding a reference to their view that is null outside the
 * attach/detach window.
 */
package com.belvalin.android.module.base;

/**
 * A presenter holds its view from attachView until detachView; answers that come after that
 * find no view and are dropped.
 */
public abstract class BasePresenter<V> {
    /**
     * Null before attachView and after detachView, so every use must check it.
     */
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
