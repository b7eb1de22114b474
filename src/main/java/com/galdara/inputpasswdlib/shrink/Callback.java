/*
 * Sink driven by Request: a parsed result gets emit and then complete, and a connection, HTTP or
 * parse failure gets error.
 */
package com.galdara.inputpasswdlib.shrink;

import okhttp3.Response;

/**
 * Receives a request's outcome: emit then complete on success, error on failure.
 */
public interface Callback<T> {
    void emit(Result<T> response);

    void forward(Result<T> response);

    void error(Result<T> response);

    void complete();

    void setErrorInfo(ErrorInfo errorInfo);

    T parseResponse(Response response);

    void setConverter(Converter<T, ? extends Converter> converter);
}
