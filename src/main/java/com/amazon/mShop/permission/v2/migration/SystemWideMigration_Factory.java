/*
 * Dagger factory that builds a SystemWideMigration from feature-level storage and the Android
 * Context. Each get call fetches both from their providers and returns a new instance. The static
 * create method wraps the providers without calling them.
 */
package com.amazon.mShop.permission.v2.migration;

import android.content.Context;

import com.amazon.mShop.permission.v2.storage.FeatureLevelPermissionStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemWideMigration_Factory implements Factory<SystemWideMigration> {
  private final Provider<FeatureLevelPermissionStorage> permissionStorageProvider;

  private final Provider<Context> contextProvider;

  public SystemWideMigration_Factory(
      Provider<FeatureLevelPermissionStorage> permissionStorageProvider,
      Provider<Context> contextProvider) {
    this.permissionStorageProvider = permissionStorageProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SystemWideMigration get() {
    // Storage comes first, then Context, matching the constructor.
    return new SystemWideMigration(permissionStorageProvider.get(), contextProvider.get());
  }

  public static Factory<SystemWideMigration> create(
      Provider<FeatureLevelPermissionStorage> permissionStorageProvider,
      Provider<Context> contextProvider) {
    return new SystemWideMigration_Factory(permissionStorageProvider, contextProvider);
  }
}
