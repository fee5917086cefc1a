package com.amazon.bundle.store.assets;

/**
 * Exception when the Asset can't be read from storage
 *
 */
public class StoreStorageAssetReadException extends Exception {
    /**
     * Wraps the storage failure as the cause, keeping its original stack trace.
     */
    public StoreStorageAssetReadException(Throwable e) {
        super(e);
    }
}
