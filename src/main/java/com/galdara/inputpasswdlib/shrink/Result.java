/*
 * Wraps one request's outcome as either a parsed body or the exception that ended it, so both
 * travel down a stream as ordinary values until ResultTransformer unwraps them.
 */
package com.galdara.inputpasswdlib.shrink;

/**
 * A request's outcome: the parsed body, or the exception that ended it.
 */
public class Result<T> {
    private final T body;
    private final Exception exception;

    /**
     * Only the factories below call this: success leaves the exception null and error leaves the
     * body null, so a null exception alone marks success, even with a null body.
     */
    private Result(T body, Exception exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Result<T> success(T body) {
        return new Result<>(body, null);
    }

    public static <T> Result<T> error(Exception exception) {
        return new Result<>(null, exception);
    }

    public T getBody() {
        return body;
    }

    public Exception getException() {
        return exception;
    }
}
