/*
 * Wraps resolvables so that bundle assets resolved as ZIP files are unzipped into a temporary
 * directory before reaching the callback.
 */
package com.amazon.bundle.store.assets.transformers;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.assets.StoreAssetSettings;

public final class ZipStoreAssetTransformer implements StoreTransformer<StoreAsset, StoreAssetSettings> {

  @Override
  public StoreResolvable<StoreAsset, StoreAssetSettings> transform(
      final StoreResolvable<StoreAsset, StoreAssetSettings> resolvable
  ) {
    // Keeps no state, so each call yields a fresh wrapper.
    return new ZipStoreAssetResolvable(resolvable);
  }



}
