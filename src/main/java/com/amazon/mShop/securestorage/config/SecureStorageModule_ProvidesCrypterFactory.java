/*
 * Adapts SecureStorageModule.providesCrypter to a Provider. Each get() first resolves the crypto
 * material and metrics dependencies, then asks the module for a new Crypter. The component wraps
 * this factory in DoubleCheck, and that wrapper is what limits the graph to one Crypter.
 */
package com.amazon.mShop.securestorage.config;

import com.amazon.mShop.securestorage.crypto.Crypter;
import com.amazon.mShop.securestorage.crypto.CryptoMaterialProvider;
import com.amazon.mShop.securestorage.metric.MetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecureStorageModule_ProvidesCrypterFactory implements Factory<Crypter> {
  private final SecureStorageModule module;

  private final Provider<CryptoMaterialProvider> cryptoMaterialProvider;

  private final Provider<MetricsHelper> metricsHelperProvider;

  public SecureStorageModule_ProvidesCrypterFactory(
      SecureStorageModule module,
      Provider<CryptoMaterialProvider> cryptoMaterialProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    this.module = module;
    this.cryptoMaterialProvider = cryptoMaterialProvider;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public Crypter get() {
    // A null from the module becomes a NullPointerException with this message instead of reaching
    // the caller.
    return Preconditions.checkNotNull(
        module.providesCrypter(cryptoMaterialProvider.get(), metricsHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Crypter> create(
      SecureStorageModule module,
      Provider<CryptoMaterialProvider> cryptoMaterialProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    return new SecureStorageModule_ProvidesCrypterFactory(
        module, cryptoMaterialProvider, metricsHelperProvider);
  }
}
