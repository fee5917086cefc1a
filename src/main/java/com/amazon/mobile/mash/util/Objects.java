/*
 * Compares and hashes values that may be null: two nulls are equal, and null hashes to 0.
 */
package com.amazon.mobile.mash.util;

/**
 * Null-safe equality and hashing.
 */
public final class Objects {
    private Objects() {
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hashCode(Object o) {
        return o == null ? 0 : o.hashCode();
    }
}
