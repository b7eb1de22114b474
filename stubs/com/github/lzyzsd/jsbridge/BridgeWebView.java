/*
 * Stand-in for jsbridge's BridgeWebView (com.github.lzyzsd.jsbridge), not the real library: written
 * from its callers here. The page talks to the app through the JavascriptBridge interface, named
 * JS_INTERFACE: send calls a native handler and returns its reply, fetchQueue hands over the
 * messages of callHandler, reply answers one of them.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class BridgeWebView extends WebView {
    public static final String JS_INTERFACE = "WebViewJavascriptBridge";
    static final String FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private BridgeHandler mDefaultHandler = new DefaultHandler();
    private JSONArray mQueue = new JSONArray();
    private long mUniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sets no web view client, unlike the library's BridgeWebView, which installs its own
     * BridgeWebViewClient here; unless the caller sets one, messages queued while the page loads
     * are fetched only at the next callHandler.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JavascriptBridge(), JS_INTERFACE);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /**
     * Queues a message for the page handler and asks the page to fetch it; the page's reply goes
     * to callBack (which may be null).
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("handlerName", handlerName);
        message.put("data", data);
        if (callBack != null) {
            String callbackId = "JAVA_CB_" + (++mUniqueId);
            mCallbacks.put(callbackId, callBack);
            message.put("callbackId", callbackId);
        }
        synchronized (this) {
            mQueue.put(new JSONObject(message));
        }
        evaluateJavascript(FETCH_QUEUE, null);
    }

    /**
     * Runs on the main thread: at once when called on it, else posted there and waited for.
     */
    private void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        FutureTask<Void> future = new FutureTask<>(task, null);
        mMain.post(future);
        try {
            future.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The page side of the bridge.
     */
    public class JavascriptBridge {

        /**
         * Calls the native handler of that name (else the default handler).
         *
         * @return what the handler replied during the call, else null (a later reply has no way
         * back to this call and is dropped)
         */
        @JavascriptInterface
        public String send(final String handlerName, final String data) {
            final String[] reply = new String[1];
            onMain(() -> {
                BridgeHandler handler = mHandlers.get(handlerName);
                if (handler == null) {
                    handler = mDefaultHandler;
                }
                if (handler != null) {
                    handler.handler(data, replyData -> reply[0] = replyData);
                }
            });
            return reply[0];
        }

        /**
         * @return the messages sent to the page since the last fetch, as a JSON array
         */
        @JavascriptInterface
        public String fetchQueue() {
            synchronized (BridgeWebView.this) {
                String messages = mQueue.toString();
                mQueue = new JSONArray();
                return messages;
            }
        }

        /**
         * The page's answer to a message of callHandler, handed once to its callback.
         */
        @JavascriptInterface
        public void reply(final String callbackId, final String data) {
            onMain(() -> {
                CallBackFunction callBack = mCallbacks.remove(callbackId);
                if (callBack != null) {
                    callBack.onCallBack(data);
                }
            });
        }
    }
}
