package com.amazon.platform.util;

/**
 * Parses resource references of the form "@&lt;decimal id&gt;" as they appear in plugin
 * configuration.
 */
public final class ResourceIdParser {
    private ResourceIdParser() {
    }

    /**
     * @return the resource id as an Integer for a reference, otherwise the value itself
     */
    public static Object resolve(final String value) {
        final Integer id = parseId(value);
        return id != null ? id : value;
    }

    /**
     * @return the value as a string: a plain value is returned unchanged
     */
    public static String resolveString(final String value) {
        return String.valueOf(resolve(value));
    }

    private static Integer parseId(final String value) {
        if (value == null || value.length() < 2 || value.charAt(0) != '@') {
            return null;
        }
        try {
            return Integer.valueOf(value.substring(1));
        } catch (final NumberFormatException e) {
            return null;
        }
    }
}
