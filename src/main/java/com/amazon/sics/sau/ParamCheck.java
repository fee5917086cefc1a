/*
 * Static guards, each throwing IllegalArgumentException when its argument breaks its rule; the
 * numeric checks also put the value in the message, and the class keeps no state.
 */
package com.amazon.sics.sau;

/**
 * Argument checks: each throws an IllegalArgumentException when the argument breaks its rule.
 */
public final class ParamCheck {

    private ParamCheck() {
    }

    public static void notNull(final Object param) {
        if (param == null) {
            throw new IllegalArgumentException("Parameter must not be null.");
        }
    }

    public static void notEmpty(final String param) {
        if (param == null || param.length() == 0) {
            throw new IllegalArgumentException("Parameter must not be null or empty.");
        }
    }

    /**
     * Zero fails here as well as negatives, so positive(0) throws; notNegative is the check that
     * admits zero.
     */
    public static void positive(final long param) {
        if (param <= 0) {
            throw new IllegalArgumentException("Parameter must be positive: " + param);
        }
    }

    public static void notNegative(final long param) {
        if (param < 0) {
            throw new IllegalArgumentException("Parameter must not be negative: " + param);
        }
    }
}
