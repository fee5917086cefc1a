/*
 * Dagger Factory for SsnapFeatureFetcher that builds it from a feature store provider and a
 * manifest store provider.
 */
package com.amazon.mobile.ssnap.clientstore.featurestore;

import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SsnapFeatureFetcher_Factory implements Factory<SsnapFeatureFetcher> {
  private final Provider<FeatureStore> featureStoreProvider;

  private final Provider<ManifestStore> manifestStoreProvider;

  public SsnapFeatureFetcher_Factory(
      Provider<FeatureStore> featureStoreProvider, Provider<ManifestStore> manifestStoreProvider) {
    this.featureStoreProvider = featureStoreProvider;
    this.manifestStoreProvider = manifestStoreProvider;
  }

  @Override
  @SuppressWarnings("PMD")
  public SsnapFeatureFetcher get() {
    // Each call asks both providers again and builds a new fetcher.
    return new SsnapFeatureFetcher(featureStoreProvider.get(), manifestStoreProvider.get());
  }

  public static Factory<SsnapFeatureFetcher> create(
      Provider<FeatureStore> featureStoreProvider, Provider<ManifestStore> manifestStoreProvider) {
    // Static helper that returns the same thing as calling the constructor directly.
    return new SsnapFeatureFetcher_Factory(featureStoreProvider, manifestStoreProvider);
  }
}
