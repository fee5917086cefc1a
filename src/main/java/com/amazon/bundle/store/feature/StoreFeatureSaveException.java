package com.amazon.bundle.store.feature;

import java.io.IOException;

/**
 * The feature's metadata could not be written for storage.
 */
public class StoreFeatureSaveException extends IOException {

    public StoreFeatureSaveException(Throwable cause) {
        super(cause);
    }
}
