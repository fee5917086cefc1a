package com.amazon.platform.extension;

/**
 * Thrown when the extension configuration is invalid, or a configured class can't be loaded.
 */
public class ConfigurationException extends RuntimeException {
    public ConfigurationException(final String message) {
        super(message);
    }

    public ConfigurationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
