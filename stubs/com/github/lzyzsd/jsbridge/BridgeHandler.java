/*
 * Stand-in for jsbridge's BridgeHandler (com.github.lzyzsd.jsbridge), not the real library: written
 * from its callers here. A native handler the page calls by name.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
