/*
 * Assigns the five @Inject fields of MShopPermissionService from providers, either all at once
 * through injectMembers or one at a time through the static helpers. MShopPermissionService's
 * constructor calls inject(this) on its component, which is where this full assignment is needed.
 * Each assignment asks its provider for a value at that moment, so the service sees whatever
 * binding the providers expose.
 */
package com.amazon.mShop.permission.v2;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.manifest.PermissionManifestReader;
import com.amazon.mShop.permission.v2.migration.PermissionMigrationService;
import com.amazon.mShop.permission.v2.state.PermissionStateMachine;
import com.amazon.mShop.permission.v2.storage.PermissionChecker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps one provider per injected field of the service, in the same order as the fields.
 */
public final class MShopPermissionService_MembersInjector
    implements MembersInjector<MShopPermissionService> {
  private final Provider<PermissionManifestReader> manifestReaderProvider;

  private final Provider<PermissionChecker> permissionCheckerProvider;

  private final Provider<PermissionStateMachine> stateMachineProvider;

  private final Provider<PermissionMigrationService> migrationServiceProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  /**
   * Stores the providers only; no value is requested until injection.
   */
  public MShopPermissionService_MembersInjector(
      Provider<PermissionManifestReader> manifestReaderProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<PermissionStateMachine> stateMachineProvider,
      Provider<PermissionMigrationService> migrationServiceProvider,
      Provider<EventLogger> eventLoggerProvider) {
    this.manifestReaderProvider = manifestReaderProvider;
    this.permissionCheckerProvider = permissionCheckerProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.migrationServiceProvider = migrationServiceProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  /**
   * Factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<MShopPermissionService> create(
      Provider<PermissionManifestReader> manifestReaderProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<PermissionStateMachine> stateMachineProvider,
      Provider<PermissionMigrationService> migrationServiceProvider,
      Provider<EventLogger> eventLoggerProvider) {
    return new MShopPermissionService_MembersInjector(
        manifestReaderProvider,
        permissionCheckerProvider,
        stateMachineProvider,
        migrationServiceProvider,
        eventLoggerProvider);
  }

  @Override
  public void injectMembers(MShopPermissionService instance) {
    // A null service is rejected with a NullPointerException before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All five fields are assigned together, so the service's methods can rely on every
    // collaborator being present after injection.
    instance.manifestReader = manifestReaderProvider.get();
    instance.permissionChecker = permissionCheckerProvider.get();
    instance.stateMachine = stateMachineProvider.get();
    instance.migrationService = migrationServiceProvider.get();
    instance.eventLogger = eventLoggerProvider.get();
  }

  /**
   * Sets only the manifest reader, leaving the other fields untouched.
   */
  public static void injectManifestReader(
      MShopPermissionService instance, Provider<PermissionManifestReader> manifestReaderProvider) {
    instance.manifestReader = manifestReaderProvider.get();
  }

  /**
   * Sets only the permission checker, which the service uses for both feature-level and
   * system-level grant checks.
   */
  public static void injectPermissionChecker(
      MShopPermissionService instance, Provider<PermissionChecker> permissionCheckerProvider) {
    instance.permissionChecker = permissionCheckerProvider.get();
  }

  /**
   * Sets only the state machine that completes or starts every request.
   */
  public static void injectStateMachine(
      MShopPermissionService instance, Provider<PermissionStateMachine> stateMachineProvider) {
    instance.stateMachine = stateMachineProvider.get();
  }

  /**
   * Sets only the migration service, which the service runs before checking grants.
   */
  public static void injectMigrationService(
      MShopPermissionService instance,
      Provider<PermissionMigrationService> migrationServiceProvider) {
    instance.migrationService = migrationServiceProvider.get();
  }

  /**
   * Sets only the event logger used to record requests and errors.
   */
  public static void injectEventLogger(
      MShopPermissionService instance, Provider<EventLogger> eventLoggerProvider) {
    instance.eventLogger = eventLoggerProvider.get();
  }
}
