/*
 * Names the two asset kinds with lowercase strings. fromString matches case-insensitively, so
 * "Bundle" gives BUNDLE, while null or any other text throws IllegalArgumentException.
 */
package com.amazon.bundle.store.assets;

/**
 * The different types of supported Store Asset types
 *
 */
public enum StoreAssetType {
    FILE("file"),
    BUNDLE("bundle");

    private final String type;

    StoreAssetType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }

    public static StoreAssetType fromString(String type) {
        if (FILE.toString().equalsIgnoreCase(type)) {
            return FILE;
        } else if (BUNDLE.toString().equalsIgnoreCase(type)) {
            return BUNDLE;
        } else {
            throw new IllegalArgumentException("`" + type + "` is not supported asset type.");
        }
    }
}
