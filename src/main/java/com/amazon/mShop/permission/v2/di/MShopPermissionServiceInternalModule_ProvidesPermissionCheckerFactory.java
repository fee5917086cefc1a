/*
 * Supplies a PermissionChecker to Dagger through the module's providesPermissionChecker method,
 * which receives a FeatureLevelPermissionStorage and a TestPermissionState. Each get call resolves
 * the storage first and the test state second. The checker the module returns is then checked for
 * null.
 */
package com.amazon.mShop.permission.v2.di;

import com.amazon.mShop.permission.v2.storage.FeatureLevelPermissionStorage;
import com.amazon.mShop.permission.v2.storage.PermissionChecker;
import com.amazon.mShop.permission.v2.storage.TestPermissionState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MShopPermissionServiceInternalModule_ProvidesPermissionCheckerFactory implements Factory<PermissionChecker> {
  private final MShopPermissionServiceInternalModule module;

  /**
   * The storage and the test state stay behind Providers, so neither is obtained until a checker
   * is requested.
   */
  private final Provider<FeatureLevelPermissionStorage> storageProvider;

  private final Provider<TestPermissionState> testPermissionStateProvider;

  public MShopPermissionServiceInternalModule_ProvidesPermissionCheckerFactory(MShopPermissionServiceInternalModule module,
      Provider<FeatureLevelPermissionStorage> storageProvider, Provider<TestPermissionState> testPermissionStateProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
    this.testPermissionStateProvider = testPermissionStateProvider;
  }

  @Override
  public PermissionChecker get() {
    // No checker is kept here, so each call returns whatever the module builds from the freshly
    // resolved arguments, or throws NullPointerException on null.
    return Preconditions.checkNotNull(module.providesPermissionChecker(storageProvider.get(), testPermissionStateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that only passes its three arguments to the constructor.
   */
  public static Factory<PermissionChecker> create(MShopPermissionServiceInternalModule module,
      Provider<FeatureLevelPermissionStorage> storageProvider,
      Provider<TestPermissionState> testPermissionStateProvider) {
    return new MShopPermissionServiceInternalModule_ProvidesPermissionCheckerFactory(module, storageProvider, testPermissionStateProvider);
  }
}
