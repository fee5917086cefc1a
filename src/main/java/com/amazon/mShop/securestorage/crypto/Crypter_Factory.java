/*
 * Builds Crypter instances for Dagger injection: each get() call asks both stored providers for a
 * value and constructs a new Crypter, so this factory caches no instance itself.
 */
package com.amazon.mShop.securestorage.crypto;

import com.amazon.mShop.securestorage.metric.MetricsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Crypter_Factory implements Factory<Crypter> {
  private final Provider<CryptoMaterialProvider> cryptoMaterialProvider;

  private final Provider<MetricsHelper> metricsHelperProvider;

  public Crypter_Factory(Provider<CryptoMaterialProvider> cryptoMaterialProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    this.cryptoMaterialProvider = cryptoMaterialProvider;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public Crypter get() {
    // Arguments go crypto material first and metrics helper second, matching the Crypter
    // constructor's parameter order.
    return new Crypter(cryptoMaterialProvider.get(), metricsHelperProvider.get());
  }

  /**
   * Only wraps the two providers; neither is queried until get() runs.
   */
  public static Factory<Crypter> create(Provider<CryptoMaterialProvider> cryptoMaterialProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    return new Crypter_Factory(cryptoMaterialProvider, metricsHelperProvider);
  }
}
