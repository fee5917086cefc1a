/*
 * Dagger factory that builds DynamicManifestProvider by holding one Provider for each constructor
 * dependency and asking each of them for an instance only when get runs. get caches nothing and
 * constructs a new provider on every call.
 */
package com.amazon.mShop.permission.v2.manifest;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DynamicManifestProvider_Factory implements Factory<DynamicManifestProvider> {
  private final Provider<RuntimeConfigService> configServiceProvider;

  private final Provider<InputStreamManifestReader> inputStreamManifestReaderProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  public DynamicManifestProvider_Factory(
      Provider<RuntimeConfigService> configServiceProvider,
      Provider<InputStreamManifestReader> inputStreamManifestReaderProvider,
      Provider<EventLogger> eventLoggerProvider) {
    this.configServiceProvider = configServiceProvider;
    this.inputStreamManifestReaderProvider = inputStreamManifestReaderProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public DynamicManifestProvider get() {
    // Arguments must follow the DynamicManifestProvider constructor order: config service, then
    // manifest reader, then event logger.
    return new DynamicManifestProvider(
        configServiceProvider.get(),
        inputStreamManifestReaderProvider.get(),
        eventLoggerProvider.get());
  }

  /**
   * Only wraps the three providers and calls none of them, so no dependency is resolved until get.
   */
  public static Factory<DynamicManifestProvider> create(
      Provider<RuntimeConfigService> configServiceProvider,
      Provider<InputStreamManifestReader> inputStreamManifestReaderProvider,
      Provider<EventLogger> eventLoggerProvider) {
    return new DynamicManifestProvider_Factory(
        configServiceProvider, inputStreamManifestReaderProvider, eventLoggerProvider);
  }
}
