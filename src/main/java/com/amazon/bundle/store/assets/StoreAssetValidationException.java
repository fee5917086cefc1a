package com.amazon.bundle.store.assets;

/**
 * Exception when the bundle submitted is unable to be validated
 *
 */
public class StoreAssetValidationException extends Exception {
    /**
     * Keeps the underlying failure as the cause so its stack trace survives.
     */
    public StoreAssetValidationException(Throwable cause) {
        super(cause);
    }
}
