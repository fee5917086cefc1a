package com.amazon.bundle.store.assets;

import com.amazon.bundle.store.StoreMeta;

/**
 * A StoreAsset represents some content that can be downloaded and stored.
 *
 */
public interface StoreAsset extends StoreMeta, Iterable<String> {
    /**
     * The product settings of this asset.
     */
    StoreAssetSettings getSettings();

    /**
     * The location that content should be considered relative to.
     */
    String getRelativePath();

    /**
     * The path to content at some index. An implementation may logically organize content relative
     * to the root of {@link #getRelativePath()}.
     */
    String getPath(int index);

    /**
     * The path to content by its relative name. An implementation may logically organize content
     * relative to the root of {@link #getRelativePath()}.
     */
    String getPathByName(String file);

    /**
     * Discard any resources held by this asset.
     */
    void discard();
}
