package com.amazon.bundle.store.internal.utils;

/**
 * Defaults of the bundle store.
 */
public final class Utils {

    private static final String DEFAULT_BUCKET = "default";

    private Utils() {
        throw new RuntimeException("No Instances!");
    }

    /**
     * @return the bucket of a feature whose server response names none
     */
    public static String getBucket() {
        return DEFAULT_BUCKET;
    }
}
