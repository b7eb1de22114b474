/*
 * Static helpers that answer requests from a BridgeWebView page by calling a named handler on the
 * page with a JSON string.
 */
package com.belvalin.android.healthcity_wonders.ui.jsbridgemethod;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.hyphenate.chat.EMClient;

/**
 * Answers to the page's native requests.
 */
public class JsbridgeRegist {

    /**
     * Calls the page's callBackMethod with {"count":n}, the chat messages not yet read; 0 when
     * isLoginHx (the signed-in chat user) is empty.
     */
    public static void getUnReaderMsgCount(BridgeWebView webView, String callBackMethod, String isLoginHx) {
        int count = TextUtils.isEmpty(isLoginHx) ? 0 : EMClient.getInstance().chatManager().getUnreadMessageCount();
        // The reply is built by string concatenation, so 5 unread gives {"count":5}; the null
        // third argument registers no callback for the page's reply.
        webView.callHandler(callBackMethod, "{\"count\":" + count + "}", null);
    }
}
