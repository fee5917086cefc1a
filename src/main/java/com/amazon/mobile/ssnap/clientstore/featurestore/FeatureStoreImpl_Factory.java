/*
 * Dagger Factory for FeatureStoreImpl that holds one provider per constructor dependency and
 * builds the store from them on demand.
 */
package com.amazon.mobile.ssnap.clientstore.featurestore;

import com.amazon.mobile.ssnap.clientstore.bundlestore.BundleStore;
import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestStore;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureStoreImpl_Factory implements Factory<FeatureStoreImpl> {
  private final Provider<BundleStore> bundleStoreProvider;

  private final Provider<ManifestStore> manifestStoreProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  public FeatureStoreImpl_Factory(
      Provider<BundleStore> bundleStoreProvider,
      Provider<ManifestStore> manifestStoreProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider) {
    this.bundleStoreProvider = bundleStoreProvider;
    this.manifestStoreProvider = manifestStoreProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
  }

  @Override
  @SuppressWarnings("PMD")
  public FeatureStoreImpl get() {
    // Providers are queried on each get call, not at construction, and each call builds a new
    // FeatureStoreImpl.
    return
        new FeatureStoreImpl(
            bundleStoreProvider.get(), manifestStoreProvider.get(), ssnapMetricsHelperProvider.get());
  }

  public static Factory<FeatureStoreImpl> create(
      Provider<BundleStore> bundleStoreProvider,
      Provider<ManifestStore> manifestStoreProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider) {
    // Static helper that returns the same thing as calling the constructor directly.
    return
        new FeatureStoreImpl_Factory(
            bundleStoreProvider, manifestStoreProvider, ssnapMetricsHelperProvider);
  }
}
