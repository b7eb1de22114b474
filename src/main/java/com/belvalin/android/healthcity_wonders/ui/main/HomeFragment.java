/*
 * Shows one web page inside a tab: newInstance packs the URL and navigation flag into fragment
 * arguments, onCreate copies them into fields, and loadWebview loads that URL in the web view set
 * up by the base class. For channels in the NEWVERSION list or deqing, and never for yunnan, it
 * inflates its own layout. That layout has a scroll-aware web view, and its scroll offsets come
 * back to onScrollChanged so the title bar fades from transparent to the primary colour; every
 * other channel uses the base class's view.
 */
package com.belvalin.android.healthcity_wonders.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.cons.ChannelConstants;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.healthcity_wonders.ui.view.ScrollWebview;
import com.belvalin.android.healthcity_wonders.util.ChannelUtil;
import com.belvalin.android.healthcity_wonders.util.LogUtil;

import java.util.Arrays;

/**
 * 首页
 */
public class HomeFragment extends BaseWebviewFragment implements ScrollWebview.OnScrollChangeListener{
    private static final String TAG = "HomeFragment";

    /**
     * Values go into the argument Bundle so they are still there when the system recreates the
     * fragment; the keys "URL" and "hasNavigation" must match the ones read in onCreate.
     */
    public static HomeFragment newInstance(String url, boolean hasNavigation) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putBoolean("hasNavigation", hasNavigation);

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
           url = getArguments().getString("URL");
            hasNavigation = getArguments().getBoolean("hasNavigation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // The channel comes from the "SD" meta-data entry, and both the layout choice here and the
        // title colouring in onScrollChanged depend on it.
        channel=ChannelUtil.getAppMetaData(_mActivity,"SD");
        View view=null;
        // For example, channel "deqing" takes this branch and gets the _dq layout, a channel in
        // NEWVERSION gets the plain home layout, and yunnan always falls through to the base class
        // view.
        if ((Arrays.asList(ChannelConstants.NEWVERSION).contains(channel) || ChannelConstants.CHANNAL.deqing.toString().equals(channel)) && ! ChannelConstants.CHANNAL.yunnan.toString().equals(channel)) {
            if("deqing".equals(channel)){
                view = inflater.inflate(R.layout.fragment_home_webview_dq, container, false);
            }else{
                view = inflater.inflate(R.layout.fragment_home_webview, container, false);
            }
            // Binding has to happen before the calls below, because they use the injected views;
            // the title starts out transparent over the page.
            ButterKnife.bind(this, view);

            setNavigation(hasNavigation);
            initWebview();
            if(!ChannelConstants.CHANNAL.yunnan.toString().equals(channel))
                llTitle.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            ScrollWebview scrollWebview=view.findViewById(R.id.webView);
            // This fragment listens to scroll events, so onScrollChanged gets each vertical
            // offset.
            scrollWebview.setOnScrollChangeListener(this);
        }else {
            view= super.onCreateView(inflater, container, savedInstanceState);
        }
        if(webView!=null)
        LogUtil.i(TAG,"webView HashCode==="+webView.hashCode());
        return view;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void loadWebview() {
        LogUtil.i("loadWebview",url);
        webView.loadUrl(url);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScrollChanged(float scrollY) {
        // Yunnan keeps its title colour unchanged; for other channels an offset of 499 stays
        // transparent, while 500 or more switches to colorPrimary.
        if(!ChannelConstants.CHANNAL.yunnan.toString().equals(channel))
        if(scrollY<500){
            llTitle.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }else {
            llTitle.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }
}
