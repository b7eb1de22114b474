/*
 * Stand-in for jsbridge's DefaultHandler (com.github.lzyzsd.jsbridge), not the real library:
 * written from its callers here. Takes what the page sends to no registered handler and answers
 * with the data it got.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            // The library's DefaultHandler replies with fixed text instead.
            function.onCallBack(data);
        }
    }
}
