/*
 * Dagger factory that creates a new MigrationConditionChecker on each get call from three
 * providers: feature-level storage, the permission checker and the Android Context. Each get reads
 * every provider again. Creating an instance also opens the "PermissionService" preferences
 * through the supplied Context.
 */
package com.amazon.mShop.permission.v2.migration;

import android.content.Context;

import com.amazon.mShop.permission.v2.storage.FeatureLevelPermissionStorage;
import com.amazon.mShop.permission.v2.storage.PermissionChecker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MigrationConditionChecker_Factory implements Factory<MigrationConditionChecker> {
  private final Provider<FeatureLevelPermissionStorage> permissionStorageProvider;

  private final Provider<PermissionChecker> permissionCheckerProvider;

  private final Provider<Context> contextProvider;

  public MigrationConditionChecker_Factory(
      Provider<FeatureLevelPermissionStorage> permissionStorageProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<Context> contextProvider) {
    this.permissionStorageProvider = permissionStorageProvider;
    this.permissionCheckerProvider = permissionCheckerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MigrationConditionChecker get() {
    // Arguments follow the constructor's order: storage, checker, then Context.
    return new MigrationConditionChecker(permissionStorageProvider.get(), permissionCheckerProvider.get(), contextProvider.get());
  }

  public static Factory<MigrationConditionChecker> create(
      Provider<FeatureLevelPermissionStorage> permissionStorageProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<Context> contextProvider) {
    return new MigrationConditionChecker_Factory(permissionStorageProvider, permissionCheckerProvider, contextProvider);
  }
}
