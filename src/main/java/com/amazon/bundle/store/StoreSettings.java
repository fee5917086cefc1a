package com.amazon.bundle.store;

/**
 * Settings of a store value.
 */
public interface StoreSettings {

    /**
     * Where a value may come from.
     */
    enum SourceResolution {
        /** From storage while it is fresh, else from the server. */
        ANY,
        /** From storage only. */
        LOCAL
    }

    SourceResolution getSourceResolution();
}
