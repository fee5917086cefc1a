/*
 * Produces a FileStore through SsnapModule.provideFeatureIntegFileStore from five inputs: an
 * OkHttpClient, an SsnapMetricsHelper, a MarketplaceDelegate, a FIFSignatureValidator and an
 * SsnapPlatform. The permission file store factory yields the same FileStore type from a different
 * module method with the same inputs minus the validator. The module reference and providers are
 * fixed at construction, and nothing is held between calls.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.mshop.featureintegration.FIFSignatureValidator;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SsnapModule_ProvideFeatureIntegFileStoreFactory implements Factory<FileStore> {
  private final SsnapModule module;

  /**
   * Supplies the HTTP client handed to the module. It is called anew on each get().
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  private final Provider<MarketplaceDelegate> marketplaceDelegateProvider;

  /**
   * The only input this factory has that the permission file store factory lacks.
   */
  private final Provider<FIFSignatureValidator> fileSignatureValidatorProvider;

  private final Provider<SsnapPlatform> platformProvider;

  public SsnapModule_ProvideFeatureIntegFileStoreFactory(
      SsnapModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<FIFSignatureValidator> fileSignatureValidatorProvider,
      Provider<SsnapPlatform> platformProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    this.marketplaceDelegateProvider = marketplaceDelegateProvider;
    this.fileSignatureValidatorProvider = fileSignatureValidatorProvider;
    this.platformProvider = platformProvider;
  }

  @Override
  public FileStore get() {
    // Arguments are evaluated left to right: client, metrics helper, marketplace delegate,
    // validator, then platform. If any provider throws, the later ones are not asked and the
    // module is not called. A null return from the module becomes a NullPointerException carrying
    // the message below.
    return Preconditions.checkNotNull(
        module.provideFeatureIntegFileStore(
            okHttpClientProvider.get(),
            ssnapMetricsHelperProvider.get(),
            marketplaceDelegateProvider.get(),
            fileSignatureValidatorProvider.get(),
            platformProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same six arguments in the same order as the constructor. The provider types all
   * differ, so putting two of them in the wrong places fails to compile instead of miswiring
   * silently.
   */
  public static Factory<FileStore> create(
      SsnapModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<FIFSignatureValidator> fileSignatureValidatorProvider,
      Provider<SsnapPlatform> platformProvider) {
    return new SsnapModule_ProvideFeatureIntegFileStoreFactory(
        module,
        okHttpClientProvider,
        ssnapMetricsHelperProvider,
        marketplaceDelegateProvider,
        fileSignatureValidatorProvider,
        platformProvider);
  }
}
