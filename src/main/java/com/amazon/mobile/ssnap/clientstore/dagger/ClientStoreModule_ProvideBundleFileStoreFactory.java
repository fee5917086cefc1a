/*
 * Dagger factory for the bundle FileStore. It holds the module and one provider for each argument
 * of provideBundleFileStore. Each get() pulls a fresh value from every provider and calls that
 * module method. It stores no result, so every get() runs the module method again and gets a new
 * FileStoreImpl.
 */
package com.amazon.mobile.ssnap.clientstore.dagger;

import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.internal.FileSignatureValidator;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ClientStoreModule_ProvideBundleFileStoreFactory implements Factory<FileStore> {
  private final ClientStoreModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;
  private final Provider<MarketplaceDelegate> marketplaceDelegateProvider;
  /**
   * Only this factory and the manifest one take a validator provider; the certificate factory has
   * none.
   */
  private final Provider<FileSignatureValidator> fileSignatureValidatorProvider;
  private final Provider<ClientStorePlatform> platformProvider;

  /**
   * Stores the arguments as given; no provider is read until get() is called.
   */
  public ClientStoreModule_ProvideBundleFileStoreFactory(
      ClientStoreModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<FileSignatureValidator> fileSignatureValidatorProvider,
      Provider<ClientStorePlatform> platformProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    this.marketplaceDelegateProvider = marketplaceDelegateProvider;
    this.fileSignatureValidatorProvider = fileSignatureValidatorProvider;
    this.platformProvider = platformProvider;
  }

  @Override
  public FileStore get() {
    // Providers are read in the module method's parameter order. checkNotNull throws
    // NullPointerException with the message below if the module returns null, which a method not
    // marked @Nullable may not do.
    return Preconditions.checkNotNull(
        module.provideBundleFileStore(
            okHttpClientProvider.get(),
            ssnapMetricsHelperProvider.get(),
            marketplaceDelegateProvider.get(),
            fileSignatureValidatorProvider.get(),
            platformProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor, returning the new factory typed as the Factory interface.
   */
  public static Factory<FileStore> create(
      ClientStoreModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<FileSignatureValidator> fileSignatureValidatorProvider,
      Provider<ClientStorePlatform> platformProvider) {
    return new ClientStoreModule_ProvideBundleFileStoreFactory(
        module,
        okHttpClientProvider,
        ssnapMetricsHelperProvider,
        marketplaceDelegateProvider,
        fileSignatureValidatorProvider,
        platformProvider);
  }
}
