/*
 * Adapts ClientStoreModule.provideManifestStore to Dagger's Factory interface, so the component
 * can build a ManifestStore on demand. The constructor only stores the module and six providers,
 * and nothing is resolved until get. At that point get pulls one value from each provider in the
 * module method's parameter order and passes them in. create is the static entry point the
 * component uses. The component wraps the result in DoubleCheck, so within one component the
 * module method runs only once.
 */
package com.amazon.mobile.ssnap.clientstore.dagger;

import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureManager;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestParser;
import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestStore;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClientStoreModule_ProvideManifestStoreFactory implements Factory<ManifestStore> {
  private final ClientStoreModule module;

  private final Provider<DeveloperHooks> developerHooksProvider;

  private final Provider<FileStore> manifestFileStoreProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<ManifestParser> manifestParserProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  private final Provider<ClientStorePlatform> platformProvider;

  public ClientStoreModule_ProvideManifestStoreFactory(
      ClientStoreModule module,
      Provider<DeveloperHooks> developerHooksProvider,
      Provider<FileStore> manifestFileStoreProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ManifestParser> manifestParserProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<ClientStorePlatform> platformProvider) {
    this.module = module;
    this.developerHooksProvider = developerHooksProvider;
    this.manifestFileStoreProvider = manifestFileStoreProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.manifestParserProvider = manifestParserProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    this.platformProvider = platformProvider;
  }

  @Override
  public ManifestStore get() {
    // Each call reads every provider again and calls the module again, because this class caches
    // nothing; a second get yields whatever the module returns anew. A null from the module
    // becomes a NullPointerException carrying the message below, so a null never reaches an
    // injection site.
    return Preconditions.checkNotNull(
        module.provideManifestStore(
            developerHooksProvider.get(),
            manifestFileStoreProvider.get(),
            featureManagerProvider.get(),
            manifestParserProvider.get(),
            ssnapMetricsHelperProvider.get(),
            platformProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a plain, uncached factory. The six providers all have distinct types, so swapping two
   * arguments fails to compile instead of silently miswiring the store.
   */
  public static Factory<ManifestStore> create(
      ClientStoreModule module,
      Provider<DeveloperHooks> developerHooksProvider,
      Provider<FileStore> manifestFileStoreProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ManifestParser> manifestParserProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<ClientStorePlatform> platformProvider) {
    return new ClientStoreModule_ProvideManifestStoreFactory(module, developerHooksProvider, manifestFileStoreProvider, featureManagerProvider, manifestParserProvider, ssnapMetricsHelperProvider, platformProvider);
  }
}
