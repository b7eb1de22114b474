/*
 * Hosts one BaseWebviewFragment, with navigation on, inside fl_container for the URL in the "url"
 * extra.
 */
package com.belvalin.android.healthcity_wonders.ui.register;

import android.os.Bundle;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.base.BaseBackActivity;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;

/**
 * Shows the register or forgot-password page of the "url" extra in a web page with a back title
 * bar.
 */
public class RegisterActivity extends BaseBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and loading again would add a second one.
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra("url");
            loadRootFragment(R.id.fl_container, BaseWebviewFragment.newInstance(url, true));
        }
    }
}
