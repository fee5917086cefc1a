/*
 * Turns providesCryptoMaterialProvider into a Provider that resolves the Context and MetricsHelper
 * on each get() and passes them to the module. This factory has no caching of its own; the
 * component's DoubleCheck wrapper keeps the result to one instance.
 */
package com.amazon.mShop.securestorage.config;

import android.content.Context;

import com.amazon.mShop.securestorage.crypto.CryptoMaterialProvider;
import com.amazon.mShop.securestorage.metric.MetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecureStorageModule_ProvidesCryptoMaterialProviderFactory
    implements Factory<CryptoMaterialProvider> {
  private final SecureStorageModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MetricsHelper> metricsHelperProvider;

  public SecureStorageModule_ProvidesCryptoMaterialProviderFactory(
      SecureStorageModule module,
      Provider<Context> contextProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public CryptoMaterialProvider get() {
    // Dependencies are resolved left to right, so the context is obtained before the metrics
    // helper, and a null result fails here with this message.
    return Preconditions.checkNotNull(
        module.providesCryptoMaterialProvider(contextProvider.get(), metricsHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CryptoMaterialProvider> create(
      SecureStorageModule module,
      Provider<Context> contextProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    return new SecureStorageModule_ProvidesCryptoMaterialProviderFactory(
        module, contextProvider, metricsHelperProvider);
  }
}
