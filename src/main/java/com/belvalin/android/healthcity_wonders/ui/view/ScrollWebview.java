/*
 * Extends BridgeWebView to pass each vertical scroll position to a single OnScrollChangeListener,
 * which can be set or replaced at any time.
 */
package com.belvalin.android.healthcity_wonders.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * A BridgeWebView that tells its listener how far the page is scrolled down.
 */
public class ScrollWebview extends BridgeWebView {
    private OnScrollChangeListener listener;

    public ScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Only t, the new top offset in pixels, is passed on, widened to float; the horizontal
            // values are dropped, and nothing is sent while the listener is null.
            listener.onScrollChanged(t);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(float scrollY);
    }
}
