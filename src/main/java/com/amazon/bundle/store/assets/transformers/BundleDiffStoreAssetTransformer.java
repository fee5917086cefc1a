/*
 * Store transformer that adds the bundle-diff step: each transform call wraps the given resolvable
 * in a new BundleDiffStoreAssetResolvable that shares this one provider, so diff bundles resolve
 * into full directories.
 */
package com.amazon.bundle.store.assets.transformers;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.assets.StoreAssetSettings;

import org.jetbrains.annotations.NotNull;

public final class BundleDiffStoreAssetTransformer implements StoreTransformer<StoreAsset, StoreAssetSettings> {

    @NotNull
    private final BundleDiffConfigurationProvider configurationProvider;

    public BundleDiffStoreAssetTransformer(@NotNull BundleDiffConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    /**
     * Nothing runs here; the diff happens only when the returned resolvable is resolved.
     */
    @NotNull
    @Override
    public StoreResolvable<StoreAsset, StoreAssetSettings> transform(@NotNull StoreResolvable<StoreAsset, StoreAssetSettings> resolvable) {
        return new BundleDiffStoreAssetResolvable(resolvable, configurationProvider);
    }
}
