package com.galdara.inputpasswdlib.shrink;

import okhttp3.Response;

/**
 * Receives a request's outcome: emit then complete on success, error on failure.
 */
public interface Callback<T> {
    void emit(Response2<T> response);

    void forward(Response2<T> response);

    void error(Response2<T> response);

    void complete();

    void setErrorInfo(ErrorInfo errorInfo);

    T parseResponse(Response response);

    void setConverter(Converter<T, ? extends Converter> converter);
}
