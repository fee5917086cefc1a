package com.DraroRa.Common;

/**
 * Number parsing that falls back to a default instead of throwing.
 */
public final class StringConversionHelpers {
    private StringConversionHelpers() {
    }

    /** The decimal integer of the (trimmed) text, or the default when it is none. */
    public static Integer convertToInt(final String text, final Integer defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(text.trim());
        } catch (final NumberFormatException e) {
            return defaultValue;
        }
    }
}
