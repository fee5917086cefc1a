/*
 * Supplies SecureStorageCleaner instances through Dagger by asking
 * SecureStorageModule.providesSecureStorageCleaner to build one from a DataStore, a
 * CryptoMaterialProvider and a MetricsHelper taken from their providers. Each get call pulls fresh
 * values from all three providers and calls the module again, so any reuse of instances depends on
 * the providers and the module.
 */
package com.amazon.mShop.securestorage.config;

import com.amazon.mShop.securestorage.crypto.CryptoMaterialProvider;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.storage.DataStore;
import com.amazon.mShop.securestorage.util.SecureStorageCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecureStorageModule_ProvidesSecureStorageCleanerFactory implements Factory<SecureStorageCleaner> {
  private final SecureStorageModule module;

  private final Provider<DataStore> datastoreProvider;

  private final Provider<CryptoMaterialProvider> cryptoMaterialProvider;

  private final Provider<MetricsHelper> metricsHelperProvider;

  public SecureStorageModule_ProvidesSecureStorageCleanerFactory(SecureStorageModule module,
      Provider<DataStore> datastoreProvider,
      Provider<CryptoMaterialProvider> cryptoMaterialProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    this.module = module;
    this.datastoreProvider = datastoreProvider;
    this.cryptoMaterialProvider = cryptoMaterialProvider;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public SecureStorageCleaner get() {
    // The three providers are read in argument order before the module runs. A null result is
    // rejected with a NullPointerException carrying the message below rather than handed to
    // callers.
    return Preconditions.checkNotNull(module.providesSecureStorageCleaner(datastoreProvider.get(), cryptoMaterialProvider.get(), metricsHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SecureStorageCleaner> create(SecureStorageModule module,
      Provider<DataStore> datastoreProvider,
      Provider<CryptoMaterialProvider> cryptoMaterialProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    return new SecureStorageModule_ProvidesSecureStorageCleanerFactory(module, datastoreProvider, cryptoMaterialProvider, metricsHelperProvider);
  }
}
