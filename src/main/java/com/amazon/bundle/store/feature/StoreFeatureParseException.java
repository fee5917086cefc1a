package com.amazon.bundle.store.feature;

/**
 * The feature's metadata is not valid.
 */
public class StoreFeatureParseException extends Exception {

    public StoreFeatureParseException(Throwable cause) {
        super(cause);
    }
}
