/*
 * Shows this tab's web page in a BaseWebviewFragment; newInstance sets on this subclass the
 * arguments that BaseWebviewFragment.newInstance builds for url and hasNavigation.
 */
package com.belvalin.android.healthcity_wonders.ui.main;

import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;

/**
 * 就诊: a tab of MainFragment showing its web page
 */
public class TreatmentFragment extends BaseWebviewFragment {

    public static TreatmentFragment newInstance(String url, boolean hasNavigation) {
        TreatmentFragment fragment = new TreatmentFragment();
        fragment.setArguments(BaseWebviewFragment.newInstance(url, hasNavigation).getArguments());
        return fragment;
    }
}
