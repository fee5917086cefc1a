/*
 * Dagger factory for FeatureStore, holding the module plus providers for the bundle store,
 * manifest store and metrics helper. Each get() pulls all three and calls provideFeatureStore,
 * throwing NullPointerException if it returns null. The factory holds no built instance.
 */
package com.amazon.mobile.ssnap.clientstore.dagger;

import com.amazon.mobile.ssnap.clientstore.bundlestore.BundleStore;
import com.amazon.mobile.ssnap.clientstore.featurestore.FeatureStore;
import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestStore;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClientStoreModule_ProvideFeatureStoreFactory
    implements Factory<FeatureStore> {
  private final ClientStoreModule module;
  /**
   * Getting a value here may in turn build the bundle file store and its signature validator,
   * since BundleStore depends on them.
   */
  private final Provider<BundleStore> bundleStoreProvider;
  private final Provider<ManifestStore> manifestStoreProvider;
  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  public ClientStoreModule_ProvideFeatureStoreFactory(
      ClientStoreModule module,
      Provider<BundleStore> bundleStoreProvider,
      Provider<ManifestStore> manifestStoreProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider) {
    this.module = module;
    this.bundleStoreProvider = bundleStoreProvider;
    this.manifestStoreProvider = manifestStoreProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
  }

  @Override
  public FeatureStore get() {
    // The bundle store is read before the manifest store, matching the parameter order of
    // provideFeatureStore.
    return Preconditions.checkNotNull(
        module.provideFeatureStore(
            bundleStoreProvider.get(), manifestStoreProvider.get(), ssnapMetricsHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, returning the factory as the Factory interface.
   */
  public static Factory<FeatureStore> create(
      ClientStoreModule module,
      Provider<BundleStore> bundleStoreProvider,
      Provider<ManifestStore> manifestStoreProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider) {
    return new ClientStoreModule_ProvideFeatureStoreFactory(
        module, bundleStoreProvider, manifestStoreProvider, ssnapMetricsHelperProvider);
  }
}
