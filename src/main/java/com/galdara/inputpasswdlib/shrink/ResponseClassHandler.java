/*
 * Converter that reads the whole response body as text and maps it onto a given class.
 */
package com.galdara.inputpasswdlib.shrink;

import java.io.IOException;

import okhttp3.Response;

/**
 * Parses the JSON body into the response class.
 */
public class ResponseClassHandler<T> implements Converter<T, ResponseClassHandler<T>> {
    private final Class<T> responseClass;

    public ResponseClassHandler(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    @Override
    public T convert(Response response) throws IOException {
        // string() reads the body fully into memory, and it can be read only once.
        return JsonUtils.fromJson(response.body().string(), responseClass);
    }
}
