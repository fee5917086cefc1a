package com.amazon.mobile.ssnap.exceptions;

import java.util.Locale;

/**
 * A feature, or one of its dependencies, could not be loaded from the feature store.
 */
public class SsnapFeatureStoreException extends Exception {

    public SsnapFeatureStoreException(final String message) {
        super(message);
    }

    public SsnapFeatureStoreException(final String featureName, final Exception cause) {
        super(String.format(Locale.US, "Failed to load feature '%s'", featureName), cause);
    }
}
