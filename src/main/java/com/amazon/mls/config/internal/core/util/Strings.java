package com.amazon.mls.config.internal.core.util;

/**
 * String checks of the library.
 */
public final class Strings {
    private Strings() {
    }

    public static boolean isNullOrEmpty(final String value) {
        return value == null || value.isEmpty();
    }
}
