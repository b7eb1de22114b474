/*
 * Pairs a value that may be null with a fallback and resolves the two on every value() call.
 */
package com.galdara.netconnect.para;

/**
 * A setting with its default: value() gives the value, or the default when the value is null.
 */
public class Parameter<T> {
    private final T value;
    private final T defaultValue;

    public Parameter(T value, T defaultValue) {
        this.value = value;
        this.defaultValue = defaultValue;
    }

    public T value() {
        // Only null falls back, so an empty string or zero is returned as it is. If both are null,
        // the result is null.
        return value != null ? value : defaultValue;
    }
}
