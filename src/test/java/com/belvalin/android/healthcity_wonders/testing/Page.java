/*
 * Stands in for the JavaScript side of a BridgeWebView. It takes the bridge object the view
 * registered as its JavaScript interface, calls native handlers through it and collects the
 * messages native code queued for the page. Collected messages build up inside the Page, so sent
 * can be asked again and still see earlier ones; that is why of keeps one Page per view.
 */
package com.belvalin.android.healthcity_wonders.testing;

import static org.robolectric.Shadows.shadowOf;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plays the web page of a BridgeWebView: calls the app's handlers and reads what the app sent.
 * One Page per view, so that what it fetched is kept across calls of of().
 */
public final class Page {
    /**
     * Weak keys keep this static map from holding on to the views of finished tests once nothing
     * else refers to them.
     */
    private static final Map<BridgeWebView, Page> PAGES = new WeakHashMap<>();

    private final BridgeWebView.JavascriptBridge bridge;
    private final List<JSONObject> received = new ArrayList<>();

    private Page(BridgeWebView webView) {
        // Reads the object the view registered under JS_INTERFACE through Robolectric's WebView
        // shadow; the cast fails if something else is registered there.
        bridge = (BridgeWebView.JavascriptBridge) shadowOf(webView).getJavascriptInterface(BridgeWebView.JS_INTERFACE);
    }

    public static Page of(BridgeWebView webView) {
        Page page = PAGES.get(webView);
        if (page == null) {
            page = new Page(webView);
            PAGES.put(webView, page);
        }
        return page;
    }

    /** The page calls a native handler; returns the handler's reply, or null. */
    public String send(String handlerName, String json) {
        return bridge.send(handlerName, json);
    }

    /** The data the app sent to this page handler, oldest first. */
    public List<String> sent(String handlerName) {
        List<String> data = new ArrayList<>();
        // Each call first fetches newly queued messages and then filters the whole history, so a
        // message stays visible to later calls.
        for (JSONObject m : fetch()) {
            if (handlerName.equals(m.optString("handlerName"))) {
                // A JSON null data field becomes a Java null; optString would turn it into the
                // text null.
                data.add(m.isNull("data") ? null : m.optString("data"));
            }
        }
        return data;
    }

    private List<JSONObject> fetch() {
        try {
            // Whatever fetchQueue returns is appended to received, so the list keeps every message
            // fetched so far, in the order it came.
            JSONArray queue = new JSONArray(bridge.fetchQueue());
            for (int i = 0; i < queue.length(); i++) {
                received.add(queue.getJSONObject(i));
            }
        } catch (JSONException e) {
            // A reply that is not a JSON array of objects fails the test.
            throw new AssertionError(e);
        }
        return received;
    }
}
