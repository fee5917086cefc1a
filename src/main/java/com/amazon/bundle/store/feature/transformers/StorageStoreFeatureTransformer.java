/*
 * Wraps any feature resolvable in a StorageStoreFeatureResolvable, adding the file cache with
 * expiry and background refresh. The storage system, settings storage and metrics reporter given
 * to the constructor are shared by every wrapper it returns, so wrappers for the same feature and
 * segment read and write the same cache entries and bundle settings.
 */
package com.amazon.bundle.store.feature.transformers;

import com.amazon.bundle.store.SettingsStorage;
import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreStorageSystem;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.feature.StoreFeature;
import com.amazon.bundle.store.feature.StoreFeatureSettings;
import com.amazon.bundle.store.metrics.ABSMetricsReporter;

import java.io.File;

public class StorageStoreFeatureTransformer
    implements StoreTransformer<StoreFeature, StoreFeatureSettings> {
  private final StoreStorageSystem<File> storageSystem;
  private final SettingsStorage settingsStorage;
  private final ABSMetricsReporter metricsReporter;

  public StorageStoreFeatureTransformer(
      StoreStorageSystem<File> storageSystem,
      SettingsStorage settingsStorage,
      ABSMetricsReporter metricsReporter) {
    this.storageSystem = storageSystem;
    this.settingsStorage = settingsStorage;
    this.metricsReporter = metricsReporter;
  }

  @Override
  public StoreResolvable<StoreFeature, StoreFeatureSettings> transform(
      StoreResolvable<StoreFeature, StoreFeatureSettings> resolvable) {
    return new StorageStoreFeatureResolvable(
        storageSystem, resolvable, settingsStorage, metricsReporter);
  }
}
