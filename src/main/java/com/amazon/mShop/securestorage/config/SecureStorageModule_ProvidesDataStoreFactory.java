/*
 * Turns providesDataStore into a Provider that pulls the database, metrics helper and executor on
 * each get() and lets the module build the SQLite-backed store. Single instance behaviour comes
 * from the component's DoubleCheck wrapper, not from this class.
 */
package com.amazon.mShop.securestorage.config;

import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.storage.DataStore;
import com.amazon.mShop.securestorage.storage.sqlite.SecureDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SecureStorageModule_ProvidesDataStoreFactory implements Factory<DataStore> {
  private final SecureStorageModule module;

  private final Provider<SecureDataBase> secureDataBaseProvider;

  private final Provider<MetricsHelper> metricsHelperProvider;

  private final Provider<Executor> executorProvider;

  public SecureStorageModule_ProvidesDataStoreFactory(
      SecureStorageModule module,
      Provider<SecureDataBase> secureDataBaseProvider,
      Provider<MetricsHelper> metricsHelperProvider,
      Provider<Executor> executorProvider) {
    this.module = module;
    this.secureDataBaseProvider = secureDataBaseProvider;
    this.metricsHelperProvider = metricsHelperProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public DataStore get() {
    // Providers are called left to right, so the first DataStore request also opens the database,
    // and with it the Context, before the metrics helper and executor are resolved. A null module
    // result is rejected with this message.
    return Preconditions.checkNotNull(
        module.providesDataStore(
            secureDataBaseProvider.get(), metricsHelperProvider.get(), executorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataStore> create(
      SecureStorageModule module,
      Provider<SecureDataBase> secureDataBaseProvider,
      Provider<MetricsHelper> metricsHelperProvider,
      Provider<Executor> executorProvider) {
    return new SecureStorageModule_ProvidesDataStoreFactory(
        module, secureDataBaseProvider, metricsHelperProvider, executorProvider);
  }
}
