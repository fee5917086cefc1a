package com.amazon.bundle.store.internal.storage;

import com.amazon.bundle.store.StoreStorageSystem;

/**
 * Storage options: whether the stored file is released to the storage system, which may then move
 * it, or stays the caller's, which the storage system copies.
 */
public final class CustomStorageOptions implements StoreStorageSystem.StorageOptions {

    private static final CustomStorageOptions NONE = new CustomStorageOptions(false);
    private static final CustomStorageOptions RELEASED = new CustomStorageOptions(true);

    private final boolean released;

    private CustomStorageOptions(boolean released) {
        this.released = released;
    }

    public static CustomStorageOptions none() {
        return NONE;
    }

    public static CustomStorageOptions released() {
        return RELEASED;
    }

    @Override
    public String toString() {
        return released ? "released" : "none";
    }
}
