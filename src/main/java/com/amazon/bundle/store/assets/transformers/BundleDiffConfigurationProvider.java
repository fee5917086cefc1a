/*
 * Hook that yields the diff configuration for an asset's settings; lookup failures surface as
 * IOException.
 */
package com.amazon.bundle.store.assets.transformers;

import com.amazon.bundle.store.assets.StoreAssetSettings;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface BundleDiffConfigurationProvider {
    @NotNull
    BundleDiffConfiguration provide(@NotNull StoreAssetSettings settings) throws IOException;
}
