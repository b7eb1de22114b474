/*
 * Toggles the ivDelete view of NativeLoginActivity as the account text changes: visible when there
 * is any text, gone when the field is empty.
 */
package com.belvalin.android.healthcity_wonders.ui.login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the account field's delete button while the account has text.
 */
class AccountTextWatcher implements TextWatcher {
    private final NativeLoginActivity activity;

    AccountTextWatcher(NativeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // GONE rather than INVISIBLE frees the button's space; s is the whole text after the
        // change, so deleting the last character gives length 0.
        activity.ivDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
