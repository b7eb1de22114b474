/*
 * Stand-in for jsbridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge), not the real library:
 * written from its callers here. When a page has loaded, it asks the page to fetch the messages
 * the app sent while it was loading.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The library's client injects its bridge script from assets here instead.
        mWebView.evaluateJavascript(BridgeWebView.FETCH_QUEUE, null);
    }
}
