package com.amazon.bundle.store.assets.transformers;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreStorageSystem;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.metrics.ABSMetricsReporter;

import java.io.File;

/**
 * Wraps each resolvable so storage is checked before it and filled after it. Every wrapper shares
 * the same storage system and metrics reporter.
 */
public final class StorageStoreAssetTransformer implements StoreTransformer<StoreAsset, StoreAssetSettings> {

  private final StoreStorageSystem<File> storageSystem;
  private final ABSMetricsReporter metricsReporter;

  /**
   * Constructs a storable store asset transformer.
   *
   * @param storageSystem the storage system used to store and resolve assets
   * @param metricsReporter the reporter used to record storage failures
   */
  public StorageStoreAssetTransformer(
     final StoreStorageSystem<File> storageSystem,
     final ABSMetricsReporter metricsReporter
  ) {
    this.storageSystem = storageSystem;
    this.metricsReporter = metricsReporter;
  }

  @Override
  public StoreResolvable<StoreAsset, StoreAssetSettings> transform(
     final StoreResolvable<StoreAsset, StoreAssetSettings> resolvable
  ) {
    // Builds a new wrapper on every call; nothing is cached here.
    return new StorageStoreAssetResolvable(
       storageSystem, metricsReporter, resolvable
    );
  }



}
