/*
 * Dagger factory for PermissionMigrationService, wiring in the condition checker, the system-wide
 * migration and the feature migration. Each get call asks all three providers again and passes the
 * results to a new service. The create method only stores the providers and builds nothing yet.
 */
package com.amazon.mShop.permission.v2.migration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionMigrationService_Factory implements Factory<PermissionMigrationService> {
  private final Provider<MigrationConditionChecker> migrationConditionCheckerProvider;

  private final Provider<SystemWideMigration> systemWideMigrationProvider;

  private final Provider<FeatureMigration> featureMigrationProvider;

  public PermissionMigrationService_Factory(
      Provider<MigrationConditionChecker> migrationConditionCheckerProvider,
      Provider<SystemWideMigration> systemWideMigrationProvider,
      Provider<FeatureMigration> featureMigrationProvider) {
    this.migrationConditionCheckerProvider = migrationConditionCheckerProvider;
    this.systemWideMigrationProvider = systemWideMigrationProvider;
    this.featureMigrationProvider = featureMigrationProvider;
  }

  @Override
  public PermissionMigrationService get() {
    // The three argument types differ, so a mismatch with the constructor's parameter order fails
    // at compile time.
    return new PermissionMigrationService(migrationConditionCheckerProvider.get(), systemWideMigrationProvider.get(), featureMigrationProvider.get());
  }

  public static Factory<PermissionMigrationService> create(
      Provider<MigrationConditionChecker> migrationConditionCheckerProvider,
      Provider<SystemWideMigration> systemWideMigrationProvider,
      Provider<FeatureMigration> featureMigrationProvider) {
    return new PermissionMigrationService_Factory(migrationConditionCheckerProvider, systemWideMigrationProvider, featureMigrationProvider);
  }
}
