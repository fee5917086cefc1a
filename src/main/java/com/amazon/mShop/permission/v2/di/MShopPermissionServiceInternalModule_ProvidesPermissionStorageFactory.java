/*
 * Supplies the FeatureLevelPermissionStorage to Dagger by passing a Context from its provider to
 * the module's providesPermissionStorage method. A null result is rejected.
 */
package com.amazon.mShop.permission.v2.di;

import android.content.Context;

import com.amazon.mShop.permission.v2.storage.FeatureLevelPermissionStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MShopPermissionServiceInternalModule_ProvidesPermissionStorageFactory implements Factory<FeatureLevelPermissionStorage> {
  private final MShopPermissionServiceInternalModule module;

  /**
   * The Context is looked up only when get runs, not when the factory is built.
   */
  private final Provider<Context> contextProvider;

  public MShopPermissionServiceInternalModule_ProvidesPermissionStorageFactory(MShopPermissionServiceInternalModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FeatureLevelPermissionStorage get() {
    // Each call resolves the Context and runs the module method again, with no storage cached
    // here; a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.providesPermissionStorage(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that only passes the module and Context provider to the constructor.
   */
  public static Factory<FeatureLevelPermissionStorage> create(MShopPermissionServiceInternalModule module,
      Provider<Context> contextProvider) {
    return new MShopPermissionServiceInternalModule_ProvidesPermissionStorageFactory(module, contextProvider);
  }
}
