package com.amazon.mobile.mash.util;

/**
 * A mutable slot for a value that a callee hands back to its caller.
 */
public class Holder<T> {
    private T mValue;

    public Holder() {
    }

    public Holder(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        mValue = value;
    }
}
