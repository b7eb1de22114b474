/*
 * Implemented by ResponseClassHandler. Request calls convert only for 2xx answers and closes the
 * response afterwards.
 */
package com.galdara.inputpasswdlib.shrink;

import java.io.IOException;

import okhttp3.Response;

/**
 * Turns an HTTP response into T. C is the converter's own type.
 */
public interface Converter<T, C extends Converter> {
    T convert(Response response) throws IOException;
}
