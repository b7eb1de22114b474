/*
 * Stand-in for jsbridge's CallBackFunction (com.github.lzyzsd.jsbridge), not the real library:
 * written from its callers here. Carries a reply: a handler's to the page, or the page's to the app.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
