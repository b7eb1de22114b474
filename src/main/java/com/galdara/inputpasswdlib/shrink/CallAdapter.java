/*
 * RequestBuilder.adapt passes its newly built Request here with null options.
 */
package com.galdara.inputpasswdlib.shrink;

/**
 * Turns a request into the stream type the caller wants.
 */
public interface CallAdapter {
    Object adapt(Request request, Options mergeOptions);
}
