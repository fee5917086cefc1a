package com.amazon.bundle.store;

import java.io.IOException;

/**
 * Persistent storage of a store's values, by key.
 */
public interface StoreStorageSystem<T> {

    /**
     * How a value is to be stored.
     */
    interface StorageOptions {
    }

    /**
     * @return the stored value, or null if there is none
     */
    T get(String key) throws IOException;

    void put(String key, T value, StorageOptions options) throws IOException;

    void evict(String key);
}
