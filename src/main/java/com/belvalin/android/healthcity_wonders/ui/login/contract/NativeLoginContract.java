/*
 * Declares the view side of the native login: the presenter toggles progress, reports errors as
 * text and signals success through these four calls.
 */
package com.belvalin.android.healthcity_wonders.ui.login.contract;

/**
 * What the native login screen shows for its presenter.
 */
public interface NativeLoginContract {

    interface NativeLoginView {
        void showError(String message);

        void showProgress();

        void hideProgress();

        void onLoginSuccess();
    }
}
