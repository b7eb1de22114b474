/*
 * Shows this tab's web page in a BaseWebviewFragment; newInstance copies the arguments that
 * BaseWebviewFragment.newInstance builds for url and hasNavigation onto this subclass.
 */
package com.belvalin.android.healthcity_wonders.ui.main;

import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;

/**
 * 健康 / 体征: a tab of MainFragment showing its web page
 */
public class HealthFragment extends BaseWebviewFragment {

    public static HealthFragment newInstance(String url, boolean hasNavigation) {
        HealthFragment fragment = new HealthFragment();
        fragment.setArguments(BaseWebviewFragment.newInstance(url, hasNavigation).getArguments());
        return fragment;
    }
}
