/*
 * The only cache option; HttpRequestManager accepts it and caches nothing.
 */
package com.galdara.inputpasswdlib.shrink;

public enum CacheMode {
    NO_CACHE
}
