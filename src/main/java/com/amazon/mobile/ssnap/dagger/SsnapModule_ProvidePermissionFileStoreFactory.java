/*
 * Produces a FileStore through SsnapModule.providePermissionFileStore from an OkHttpClient, an
 * SsnapMetricsHelper, a MarketplaceDelegate and an SsnapPlatform. These are the same inputs as the
 * feature-integration file store factory minus its FIFSignatureValidator, and the result has the
 * same FileStore type. The providers are fixed at construction and asked again on each get().
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SsnapModule_ProvidePermissionFileStoreFactory implements Factory<FileStore> {
  private final SsnapModule module;

  /**
   * Supplies the HTTP client passed first to the module. It is asked before any other provider.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  private final Provider<MarketplaceDelegate> marketplaceDelegateProvider;

  /**
   * Supplies the platform passed last. It is reached only if the three earlier providers return
   * without throwing.
   */
  private final Provider<SsnapPlatform> platformProvider;

  public SsnapModule_ProvidePermissionFileStoreFactory(
      SsnapModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<SsnapPlatform> platformProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    this.marketplaceDelegateProvider = marketplaceDelegateProvider;
    this.platformProvider = platformProvider;
  }

  @Override
  public FileStore get() {
    // Left-to-right argument evaluation fetches client, metrics helper, marketplace delegate, then
    // platform before the module runs. A throw from any provider skips the rest. A null FileStore
    // from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePermissionFileStore(
            okHttpClientProvider.get(),
            ssnapMetricsHelperProvider.get(),
            marketplaceDelegateProvider.get(),
            platformProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same five arguments in the same order as the constructor. All provider types differ,
   * so misordering them fails to compile.
   */
  public static Factory<FileStore> create(
      SsnapModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<SsnapPlatform> platformProvider) {
    return new SsnapModule_ProvidePermissionFileStoreFactory(
        module,
        okHttpClientProvider,
        ssnapMetricsHelperProvider,
        marketplaceDelegateProvider,
        platformProvider);
  }
}
