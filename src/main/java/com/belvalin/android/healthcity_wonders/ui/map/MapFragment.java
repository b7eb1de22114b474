/*
 * Hosts an AMap URI page in a WebView under a title bar. newInstance stores the latitude,
 * longitude and title as arguments. onCreateView inflates map_fragment, sets the title, wires the
 * back button to onClick and enables JavaScript, then calls showMap, which subclasses override to
 * load another URL. The view is returned wrapped by attachToSwipeBack.
 */
package com.belvalin.android.healthcity_wonders.ui.map;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.base.BaseBackFragment;

/**
 * A place on a web map: AMap's URI web API shows a marker at the place with its name in a web view,
 * under a title bar that shows the name and goes back.
 */
public class MapFragment extends BaseBackFragment {
    /**
     * Base of every URL loaded here; subclasses append the API path, such as "marker?" or
     * "search?".
     */
    protected static final String AMAP_URI = "https://uri.amap.com/";
    protected static final String TITLE = "title";
    private static final String LAT = "lat";
    private static final String LNG = "lng";

    /**
     * Protected so subclasses can load their own URL; it is set in onCreateView before showMap
     * runs.
     */
    protected WebView webView;

    public static MapFragment newInstance(double lat, double lng, String title) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putDouble(LAT, lat);
        args.putDouble(LNG, lng);
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_fragment, container, false);
        ((TextView) view.findViewById(R.id.map_title)).setText(getArguments().getString(TITLE));
        view.findViewById(R.id.map_back).setOnClickListener(this);
        webView = view.findViewById(R.id.map_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page opens load inside this view rather than in
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Called last, after webView is set, because showMap loads into it.
        showMap();
        return attachToSwipeBack(view);
    }

    /**
     * Loads the map: here the marker at the place.
     */
    protected void showMap() {
        Bundle args = getArguments();
        // position is longitude then latitude: lat 31.2 and lng 121.5 give position=121.5,31.2.
        webView.loadUrl(AMAP_URI + "marker?position=" + args.getDouble(LNG) + "," + args.getDouble(LAT)
                + "&name=" + Uri.encode(args.getString(TITLE)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.map_back) {
            pop();
        }
    }
}
