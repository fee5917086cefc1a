/*
 * Supplies the bundle-diff configuration for an asset. When the settings name a previous bundle
 * storage key, the directory stored under that key becomes the diff source; otherwise the
 * configuration has no source. No destination is set, so applyDiff works in a new temporary
 * directory.
 */
package com.amazon.bundle.store.assets.transformers;

import com.amazon.bundle.store.StoreStorageSystem;
import com.amazon.bundle.store.assets.StoreAssetSettings;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class A2ZBundleDiffConfigurationProvider implements BundleDiffConfigurationProvider {

    @NotNull
    private final StoreStorageSystem<File> storeStorageSystem;

    public A2ZBundleDiffConfigurationProvider(@NotNull StoreStorageSystem<File> storeStorageSystem) {
        this.storeStorageSystem = storeStorageSystem;
    }

    @NotNull
    @Override
    public BundleDiffConfiguration provide(@NotNull StoreAssetSettings settings) throws IOException {
        final BundleDiffConfiguration.Builder builder = new BundleDiffConfiguration.Builder();
        if (settings.getPreviousBundleStorageKey() != null) {
            builder.sourceDirectory(storeStorageSystem.get(settings.getPreviousBundleStorageKey()));
        }
        return builder.build();
    }
}
