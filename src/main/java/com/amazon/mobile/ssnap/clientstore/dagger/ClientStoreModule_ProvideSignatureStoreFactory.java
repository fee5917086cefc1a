/*
 * Wraps ClientStoreModule.provideSignatureStore as a Dagger Factory that produces the FileStore
 * the component exposes as the signature store. Construction only holds the module and four
 * providers. get resolves the HTTP client, metrics helper, marketplace delegate and platform at
 * call time and hands them to the module in that order.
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

public final class ClientStoreModule_ProvideSignatureStoreFactory implements Factory<FileStore> {
  private final ClientStoreModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  private final Provider<MarketplaceDelegate> marketplaceDelegateProvider;

  private final Provider<ClientStorePlatform> platformProvider;

  public ClientStoreModule_ProvideSignatureStoreFactory(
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
    // Nothing is memoized here, so every get calls the module again. The component's DoubleCheck
    // wrapper is what turns this into one shared instance. A null return from the module is turned
    // into a NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideSignatureStore(
            okHttpClientProvider.get(),
            ssnapMetricsHelperProvider.get(),
            marketplaceDelegateProvider.get(),
            platformProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes arguments in the same order as the constructor and is the call the component uses when
   * wiring the signature store.
   */
  public static Factory<FileStore> create(
      ClientStoreModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<ClientStorePlatform> platformProvider) {
    return new ClientStoreModule_ProvideSignatureStoreFactory(module, okHttpClientProvider, ssnapMetricsHelperProvider, marketplaceDelegateProvider, platformProvider);
  }
}
