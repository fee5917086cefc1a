package com.amazon.mobile.ssnap.exceptions;

/**
 * The feature integration file (FIF) could not be read or parsed.
 */
public class SsnapFeatureIntegrationFileException extends RuntimeException {

    public SsnapFeatureIntegrationFileException(final String message) {
        super(message);
    }

    public SsnapFeatureIntegrationFileException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public SsnapFeatureIntegrationFileException(final Throwable cause) {
        super(cause);
    }
}
