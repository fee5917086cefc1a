/*
 * Dagger factory for the certificate FileStore, holding the module and one provider for each
 * argument of provideCertificateStore. Each get() reads every provider anew, calls the module
 * method, and rejects a null result. Unlike the bundle and manifest factories, it takes no
 * FileSignatureValidator provider, because the module gives this store the no-op validator.
 */
package com.amazon.mobile.ssnap.clientstore.dagger;

import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ClientStoreModule_ProvideCertificateStoreFactory
    implements Factory<FileStore> {
  private final ClientStoreModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;
  private final Provider<MarketplaceDelegate> marketplaceDelegateProvider;
  /**
   * Supplies the ClientStorePlatform passed as the last argument to the module method.
   */
  private final Provider<ClientStorePlatform> platformProvider;

  /**
   * Keeps the module and providers as given; nothing is fetched from them until get().
   */
  public ClientStoreModule_ProvideCertificateStoreFactory(
      ClientStoreModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<ClientStorePlatform> platformProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    this.marketplaceDelegateProvider = marketplaceDelegateProvider;
    this.platformProvider = platformProvider;
  }

  @Override
  public FileStore get() {
    // Provider order matches the module method's parameters: client, metrics helper, marketplace
    // delegate, platform. A null result becomes a NullPointerException carrying the message shown.
    return Preconditions.checkNotNull(
        module.provideCertificateStore(
            okHttpClientProvider.get(),
            ssnapMetricsHelperProvider.get(),
            marketplaceDelegateProvider.get(),
            platformProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut to the constructor, typed as Factory.
   */
  public static Factory<FileStore> create(
      ClientStoreModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<ClientStorePlatform> platformProvider) {
    return new ClientStoreModule_ProvideCertificateStoreFactory(
        module,
        okHttpClientProvider,
        ssnapMetricsHelperProvider,
        marketplaceDelegateProvider,
        platformProvider);
  }
}
