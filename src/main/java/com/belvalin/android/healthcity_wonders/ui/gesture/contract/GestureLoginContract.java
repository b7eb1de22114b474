/*
 * Declares the two callbacks the gesture login presenter makes on its view: an error message, or
 * success.
 */
package com.belvalin.android.healthcity_wonders.ui.gesture.contract;

/**
 * What the gesture login screen shows for its presenter.
 */
public interface GestureLoginContract {

    interface GestureLoginView {
        void showError(String message);

        void onLoginSuccess();
    }
}
