package com.amazon.bundle.store.internal.utils;

/**
 * Argument checks of the bundle store.
 */
public final class Preconditions {

    private Preconditions() {
        throw new RuntimeException("No Instances!");
    }

    /**
     * @throws NullPointerException with the message if the value is null
     */
    public static <T> T nonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * @throws IllegalArgumentException with the message if the condition is false
     */
    public static void expect(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
