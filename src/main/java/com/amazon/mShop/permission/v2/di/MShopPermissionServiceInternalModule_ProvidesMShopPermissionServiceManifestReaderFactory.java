/*
 * Supplies the PermissionManifestReader to Dagger through the module's
 * providesMShopPermissionServiceManifestReader method. That method receives four dependencies: a
 * NativeManifestReader, a DynamicManifestProvider, a TestManifestProvider and an EventLogger. Each
 * get call resolves all four providers first, so a failure in any of them stops the call before
 * the module runs. The reader the module returns is then checked for null.
 */
package com.amazon.mShop.permission.v2.di;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.manifest.DynamicManifestProvider;
import com.amazon.mShop.permission.v2.manifest.NativeManifestReader;
import com.amazon.mShop.permission.v2.manifest.PermissionManifestReader;
import com.amazon.mShop.permission.v2.manifest.TestManifestProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MShopPermissionServiceInternalModule_ProvidesMShopPermissionServiceManifestReaderFactory implements Factory<PermissionManifestReader> {
  private final MShopPermissionServiceInternalModule module;

  /**
   * The four dependencies are held as Providers, so none of them is built until get is called.
   */
  private final Provider<NativeManifestReader> nativeManifestReaderProvider;

  private final Provider<DynamicManifestProvider> dynamicManifestProvider;

  private final Provider<TestManifestProvider> testManifestProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  public MShopPermissionServiceInternalModule_ProvidesMShopPermissionServiceManifestReaderFactory(
      MShopPermissionServiceInternalModule module, Provider<NativeManifestReader> nativeManifestReaderProvider,
      Provider<DynamicManifestProvider> dynamicManifestProvider,
      Provider<TestManifestProvider> testManifestProvider,
      Provider<EventLogger> eventLoggerProvider) {
    this.module = module;
    this.nativeManifestReaderProvider = nativeManifestReaderProvider;
    this.dynamicManifestProvider = dynamicManifestProvider;
    this.testManifestProvider = testManifestProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public PermissionManifestReader get() {
    // Providers are called in parameter order: native reader, dynamic provider, test provider,
    // event logger. A null reader from the module raises NullPointerException, and no reader is
    // kept between calls.
    return Preconditions.checkNotNull(module.providesMShopPermissionServiceManifestReader(nativeManifestReaderProvider.get(), dynamicManifestProvider.get(), testManifestProvider.get(), eventLoggerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory that forwards its five arguments unchanged, and in the same order, to the
   * constructor.
   */
  public static Factory<PermissionManifestReader> create(MShopPermissionServiceInternalModule module,
      Provider<NativeManifestReader> nativeManifestReaderProvider,
      Provider<DynamicManifestProvider> dynamicManifestProvider,
      Provider<TestManifestProvider> testManifestProvider,
      Provider<EventLogger> eventLoggerProvider) {
    return new MShopPermissionServiceInternalModule_ProvidesMShopPermissionServiceManifestReaderFactory(module, nativeManifestReaderProvider, dynamicManifestProvider, testManifestProvider, eventLoggerProvider);
  }
}
