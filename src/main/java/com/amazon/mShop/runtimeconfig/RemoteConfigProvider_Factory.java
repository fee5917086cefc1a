/*
 * Dagger factory for RemoteConfigProvider. It holds one provider per constructor argument and, on
 * get, asks each provider for its value and passes the values in constructor order: event logger,
 * file store, config cache, persistent cache.
 */
package com.amazon.mShop.runtimeconfig;

import com.amazon.mShop.runtimeconfig.metrics.EventLogger;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteConfigProvider_Factory implements Factory<RemoteConfigProvider> {
  private final Provider<EventLogger> eventLoggerProvider;
  private final Provider<FileStore> fileStoreProvider;
  private final Provider<ConfigCache> configCacheProvider;
  private final Provider<PersistentConfigCache> persistentConfigCacheProvider;

  public RemoteConfigProvider_Factory(
      Provider<EventLogger> eventLoggerProvider,
      Provider<FileStore> fileStoreProvider,
      Provider<ConfigCache> configCacheProvider,
      Provider<PersistentConfigCache> persistentConfigCacheProvider) {
    this.eventLoggerProvider = eventLoggerProvider;
    this.fileStoreProvider = fileStoreProvider;
    this.configCacheProvider = configCacheProvider;
    this.persistentConfigCacheProvider = persistentConfigCacheProvider;
  }

  @Override
  public RemoteConfigProvider get() {
    // Each get builds a new RemoteConfigProvider, and the once-per-namespace download set belongs
    // to each instance, so two instances would each download a namespace once.
    return new RemoteConfigProvider(
        eventLoggerProvider.get(),
        fileStoreProvider.get(),
        configCacheProvider.get(),
        persistentConfigCacheProvider.get());
  }

  /**
   * Only wraps the four providers; none of them is resolved until get.
   */
  public static Factory<RemoteConfigProvider> create(
      Provider<EventLogger> eventLoggerProvider,
      Provider<FileStore> fileStoreProvider,
      Provider<ConfigCache> configCacheProvider,
      Provider<PersistentConfigCache> persistentConfigCacheProvider) {
    return new RemoteConfigProvider_Factory(
        eventLoggerProvider, fileStoreProvider, configCacheProvider, persistentConfigCacheProvider);
  }
}
