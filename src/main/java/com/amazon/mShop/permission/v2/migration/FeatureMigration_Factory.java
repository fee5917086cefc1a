/*
 * Dagger factory for FeatureMigration. Each get call fetches a FeatureLevelPermissionStorage from
 * its provider and passes it to a new FeatureMigration. Whether the same storage instance is
 * shared depends on the provider passed in, not on this class.
 */
package com.amazon.mShop.permission.v2.migration;

import com.amazon.mShop.permission.v2.storage.FeatureLevelPermissionStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureMigration_Factory implements Factory<FeatureMigration> {
  private final Provider<FeatureLevelPermissionStorage> permissionStorageProvider;

  public FeatureMigration_Factory(
      Provider<FeatureLevelPermissionStorage> permissionStorageProvider) {
    this.permissionStorageProvider = permissionStorageProvider;
  }

  @Override
  public FeatureMigration get() {
    return new FeatureMigration(permissionStorageProvider.get());
  }

  public static Factory<FeatureMigration> create(
      Provider<FeatureLevelPermissionStorage> permissionStorageProvider) {
    return new FeatureMigration_Factory(permissionStorageProvider);
  }
}
