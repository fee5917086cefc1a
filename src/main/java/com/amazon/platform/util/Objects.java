package com.amazon.platform.util;

/**
 * Object helpers.
 */
public final class Objects {
    private Objects() {
    }

    /**
     * @return the object cast to the type, or null when it is not an instance of it
     */
    public static <T> T as(final Class<T> type, final Object object) {
        return type.isInstance(object) ? type.cast(object) : null;
    }
}
