package com.hikvision.carservice.base;

/**
 * Carries a response's data through RxJava 2, which rejects null items; the value may be null.
 */
public class Optional<T> {

    private final T value;

    public Optional(T includeNull) {
        // Null is allowed, so callers must check getIncludeNull().
        this.value = includeNull;
    }

    public T getIncludeNull() {
        return value;
    }
}
