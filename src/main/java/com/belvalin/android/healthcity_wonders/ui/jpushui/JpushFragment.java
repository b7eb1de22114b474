/*
 * Shows a web page in a BaseWebviewFragment; newInstance takes the arguments Bundle that
 * BaseWebviewFragment.newInstance builds for url and hasNavigation and sets it on this subclass.
 */
package com.belvalin.android.healthcity_wonders.ui.jpushui;

import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;

/**
 * The page a push notification points at.
 */
public class JpushFragment extends BaseWebviewFragment {

    public static JpushFragment newInstance(String url, boolean hasNavigation) {
        JpushFragment fragment = new JpushFragment();
        fragment.setArguments(BaseWebviewFragment.newInstance(url, hasNavigation).getArguments());
        return fragment;
    }
}
