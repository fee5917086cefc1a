package com.amazon.platform.extension.core;

/**
 * Truth of evaluated condition values.
 */
public final class ExpressionParser {
    private ExpressionParser() {
    }

    /**
     * null, the empty string, "false" and "0" are false; every other value is true.
     */
    public static boolean isTruthy(final Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        final String text = value.toString().trim();
        return !(text.isEmpty() || "false".equalsIgnoreCase(text) || "0".equals(text));
    }
}
