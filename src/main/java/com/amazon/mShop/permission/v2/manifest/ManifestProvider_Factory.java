/*
 * Dagger factory for ManifestProvider that keeps one Provider for each of its four collaborators
 * and resolves them only when get is called. The class carries Singleton, but this factory itself
 * caches nothing, and each get constructs a new ManifestProvider.
 */
package com.amazon.mShop.permission.v2.manifest;

import com.amazon.mShop.permission.metrics.EventLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManifestProvider_Factory implements Factory<ManifestProvider> {
  private final Provider<NativeManifestReader> nativeManifestReaderProvider;
  private final Provider<DynamicManifestProvider> dynamicManifestProvider;

  private final Provider<TestManifestProvider> testManifestProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  public ManifestProvider_Factory(Provider<NativeManifestReader> nativeManifestReaderProvider,
                                  Provider<DynamicManifestProvider> dynamicManifestProvider,
                                  Provider<TestManifestProvider> testManifestProvider,
                                  Provider<EventLogger> eventLoggerProvider) {
    this.nativeManifestReaderProvider = nativeManifestReaderProvider;
    this.dynamicManifestProvider = dynamicManifestProvider;
    this.testManifestProvider = testManifestProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public ManifestProvider get() {
    // Arguments must follow the ManifestProvider constructor order: native reader, dynamic
    // provider, test provider, event logger. Each of the four providers is asked for a value once
    // per get.
    return new ManifestProvider(nativeManifestReaderProvider.get(),
                                dynamicManifestProvider.get(),
                                testManifestProvider.get(),
                                eventLoggerProvider.get());
  }

  /**
   * Static entry point that only stores the four providers in a new factory. Nothing is resolved
   * until get is called.
   */
  public static Factory<ManifestProvider> create(
      Provider<NativeManifestReader> nativeManifestReaderProvider,
      Provider<DynamicManifestProvider> dynamicManifestProvider,
      Provider<TestManifestProvider> testManifestProvider,
      Provider<EventLogger> eventLoggerProvider) {
    return new ManifestProvider_Factory(nativeManifestReaderProvider,
                                        dynamicManifestProvider,
                                        testManifestProvider,
                                        eventLoggerProvider);
  }
}
