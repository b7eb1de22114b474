/*
 * Changes MapFragment to search for a keyword around the user. showMap starts location and posts
 * waitForFix on the main thread. waitForFix polls every 500 ms until curLatitude is set, then
 * stops location and loads AMap's search URL with the keyword and the fix as its center.
 * onDestroyView removes any pending poll.
 */
package com.belvalin.android.healthcity_wonders.ui.map;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Places of a kind (药店, 医院) near the user: once the location has a fix, AMap's URI web API shows a
 * search for the keyword around it; the title bar shows the keyword.
 */
public class DrugstoreMapFragment extends MapFragment {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Waits for the first fix as the web pages' location does, then shows the search around it. */
    private final Runnable waitForFix = new Runnable() {
        @Override
        public void run() {
            // Zero is taken to mean no fix yet; the runnable re-posts itself, so it keeps polling
            // until a fix arrives or the view is destroyed.
            if (curLatitude == 0) {
                handler.postDelayed(this, 500);
                return;
            }
            stopDW();
            // The center is longitude first, then latitude, so 116.4 and 39.9 give
            // center=116.4,39.9; Uri.encode escapes the keyword.
            webView.loadUrl(AMAP_URI + "search?keyword=" + Uri.encode(getArguments().getString(TITLE))
                    + "&center=" + curLongitude + "," + curLatitude + "&view=map");
        }
    };

    public static DrugstoreMapFragment newInstance(String keyword) {
        DrugstoreMapFragment fragment = new DrugstoreMapFragment();
        Bundle args = new Bundle();
        // The keyword is stored under TITLE, so MapFragment's title bar shows it too.
        args.putString(TITLE, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void showMap() {
        location();
        handler.post(waitForFix);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // the location permission is the only one this screen asks for
        location();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the poll outlives the view and would still reach webView after the view is
        // gone.
        handler.removeCallbacks(waitForFix);
    }
}
