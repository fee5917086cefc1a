/*
 * Static checks that turn a bad argument into a checked ConfigurationException, which callers must
 * declare or handle.
 */
package com.amazon.platform.util;

import com.amazon.platform.extension.ConfigurationException;

/**
 * Argument checks of the platform; a failed check is a ConfigurationException.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void notNull(final Object value, final String name) throws ConfigurationException {
        if (value == null) {
            // For a name of "ruleName", the message reads "ruleName must not be null".
            throw new ConfigurationException(name + " must not be null");
        }
    }

    public static void fail(final String message) throws ConfigurationException {
        // Never returns normally; it throws on every call.
        throw new ConfigurationException(message);
    }
}
