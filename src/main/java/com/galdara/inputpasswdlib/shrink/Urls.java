/*
 * A single-constant enum whose value is read from NetConfig on every call, so an environment
 * switch takes effect on the next lookup.
 */
package com.galdara.inputpasswdlib.shrink;

import com.galdara.netconnect.NetConfig;

/**
 * HOST is the PIN server of the environment NetConfig holds, ending in "/".
 */
public enum Urls {
    HOST;

    public String value() {
        return NetConfig.getHost();
    }
}
