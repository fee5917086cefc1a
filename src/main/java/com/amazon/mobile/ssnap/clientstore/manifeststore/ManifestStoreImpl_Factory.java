/*
 * Creates ManifestStoreImpl objects for Dagger by pulling one value from each of six providers on
 * every get() and passing them to the constructor in its parameter order. create builds the
 * factory without querying any provider. ManifestStoreImpl is annotated @Singleton, but this
 * factory does no caching of its own, so each get() call constructs a new store. Each new store
 * opens its SharedPreferences through the app context.
 */
package com.amazon.mobile.ssnap.clientstore.manifeststore;

import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureManager;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManifestStoreImpl_Factory implements Factory<ManifestStoreImpl> {
  private final Provider<DeveloperHooks> developerHooksProvider;

  private final Provider<FileStore> fileStoreProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<ManifestParser> manifestParserProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  private final Provider<ClientStorePlatform> clientStorePlatformProvider;

  public ManifestStoreImpl_Factory(
      Provider<DeveloperHooks> developerHooksProvider,
      Provider<FileStore> fileStoreProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ManifestParser> manifestParserProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<ClientStorePlatform> clientStorePlatformProvider) {
    this.developerHooksProvider = developerHooksProvider;
    this.fileStoreProvider = fileStoreProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.manifestParserProvider = manifestParserProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    this.clientStorePlatformProvider = clientStorePlatformProvider;
  }

  @Override
  public ManifestStoreImpl get() {
    // Provider values are read in the constructor's parameter order on every call, so each get()
    // builds a fresh store with freshly supplied dependencies.
    return new ManifestStoreImpl(
        developerHooksProvider.get(),
        fileStoreProvider.get(),
        featureManagerProvider.get(),
        manifestParserProvider.get(),
        ssnapMetricsHelperProvider.get(),
        clientStorePlatformProvider.get());
  }

  /**
   * Forwards the providers unchanged, and no provider is queried until get() runs.
   */
  public static Factory<ManifestStoreImpl> create(
      Provider<DeveloperHooks> developerHooksProvider,
      Provider<FileStore> fileStoreProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ManifestParser> manifestParserProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<ClientStorePlatform> clientStorePlatformProvider) {
    return new ManifestStoreImpl_Factory(
        developerHooksProvider,
        fileStoreProvider,
        featureManagerProvider,
        manifestParserProvider,
        ssnapMetricsHelperProvider,
        clientStorePlatformProvider);
  }
}
