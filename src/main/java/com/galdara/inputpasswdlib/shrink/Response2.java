package com.galdara.inputpasswdlib.shrink;

/**
 * A request's outcome: the parsed body, or the exception that ended it.
 */
public class Response2<T> {
    private final T body;
    private final Exception exception;

    private Response2(T body, Exception exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response2<T> success(T body) {
        return new Response2<>(body, null);
    }

    public static <T> Response2<T> error(Exception exception) {
        return new Response2<>(null, exception);
    }

    public T getBody() {
        return body;
    }

    public Exception getException() {
        return exception;
    }
}
