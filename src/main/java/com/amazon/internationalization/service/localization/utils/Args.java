package com.amazon.internationalization.service.localization.utils;

/**
 * Argument checks of the localization service.
 */
public final class Args {
    private Args() {
    }

    /**
     * @throws IllegalArgumentException with the message when the value is null
     */
    public static void checkArgumentNotNull(final Object value, final String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
