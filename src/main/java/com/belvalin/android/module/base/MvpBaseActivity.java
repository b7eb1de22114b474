/*
 * Ties a presenter's lifetime to an activity: it is created and attached in onCreate before
 * initView runs, and detached in onDestroy.
 */
package com.belvalin.android.module.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the MVP screens: the presenter comes from createPresenter and is given the view, then
 * initView builds the screen; the presenter lets the view go when the screen is destroyed.
 */
public abstract class MvpBaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {
    protected P presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // The cast is unchecked and erased, so a subclass that does not implement V fails only
        // later, where the presenter uses the view.
        presenter.attachView((V) this);
        // initView runs after attachView, so it can already call into the presenter.
        initView();
    }

    protected abstract void initView();

    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
