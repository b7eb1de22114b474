/*
 * Shows this tab's web page in a BaseWebviewFragment; newInstance reuses the url and hasNavigation
 * arguments built by BaseWebviewFragment.newInstance for this subclass.
 */
package com.belvalin.android.healthcity_wonders.ui.main;

import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;

/**
 * 个人: a tab of MainFragment showing its web page
 */
public class PersonFragment extends BaseWebviewFragment {

    public static PersonFragment newInstance(String url, boolean hasNavigation) {
        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(BaseWebviewFragment.newInstance(url, hasNavigation).getArguments());
        return fragment;
    }
}
