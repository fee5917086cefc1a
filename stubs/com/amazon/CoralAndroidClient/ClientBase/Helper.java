/*
 * Stand-in for the Coral Android client library's model helper (not served by any registry):
 * value hashing and equality for the generated service model classes.
 */
package com.amazon.CoralAndroidClient.ClientBase;

import java.util.Arrays;

public final class Helper {

    private Helper() {
    }

    /** Hash of the values together; arrays hash by content. */
    public static int hash(final Object... values) {
        return Arrays.deepHashCode(values);
    }

    /** Equality of two values; arrays compare by content. */
    public static boolean equals(final Object first, final Object second) {
        return Arrays.deepEquals(new Object[] {first}, new Object[] {second});
    }
}
