/*
 * Implements Dagger's MembersInjector for the permission module: it holds one Provider per
 * injected field and, in injectMembers, assigns each field from its provider's get. The static
 * inject methods each set a single field from a given provider. Fields are written directly, so
 * the module's @Inject fields must be visible in this package.
 */
package com.amazon.mShop.permission.v2.ssnap;

import com.amazon.mShop.permission.v2.manifest.PermissionManifestReader;
import com.amazon.mShop.permission.v2.state.PermissionStateMachine;
import com.amazon.mShop.permission.v2.storage.FeatureLevelPermissionStorage;
import com.amazon.mShop.permission.v2.storage.PermissionChecker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InternalPermissionServiceSSNAPModule_MembersInjector implements MembersInjector<InternalPermissionServiceSSNAPModule> {
  /**
   * Providers are held rather than values, so each injection asks them again; whether that yields
   * a shared or a new instance depends on the provider.
   */
  private final Provider<PermissionStateMachine> stateMachineProvider;

  private final Provider<PermissionManifestReader> manifestReaderProvider;

  private final Provider<FeatureLevelPermissionStorage> permissionStorageProvider;

  private final Provider<PermissionChecker> permissionCheckerProvider;

  public InternalPermissionServiceSSNAPModule_MembersInjector(
      Provider<PermissionStateMachine> stateMachineProvider,
      Provider<PermissionManifestReader> manifestReaderProvider,
      Provider<FeatureLevelPermissionStorage> permissionStorageProvider,
      Provider<PermissionChecker> permissionCheckerProvider) {
    this.stateMachineProvider = stateMachineProvider;
    this.manifestReaderProvider = manifestReaderProvider;
    this.permissionStorageProvider = permissionStorageProvider;
    this.permissionCheckerProvider = permissionCheckerProvider;
  }

  /**
   * Static factory equivalent to calling the constructor with the same four providers.
   */
  public static MembersInjector<InternalPermissionServiceSSNAPModule> create(
      Provider<PermissionStateMachine> stateMachineProvider,
      Provider<PermissionManifestReader> manifestReaderProvider,
      Provider<FeatureLevelPermissionStorage> permissionStorageProvider,
      Provider<PermissionChecker> permissionCheckerProvider) {
    return new InternalPermissionServiceSSNAPModule_MembersInjector(stateMachineProvider, manifestReaderProvider, permissionStorageProvider, permissionCheckerProvider);
  }

  @Override
  public void injectMembers(InternalPermissionServiceSSNAPModule instance) {
    // Rejects a null target up front with a NullPointerException instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order, with one get per provider per injection; a provider
    // that throws leaves the later fields unset.
    instance.stateMachine = stateMachineProvider.get();
    instance.manifestReader = manifestReaderProvider.get();
    instance.permissionStorage = permissionStorageProvider.get();
    instance.permissionChecker = permissionCheckerProvider.get();
  }

  /**
   * Each static helper assigns just one field, calling the given provider once; unlike
   * injectMembers, it does not check instance for null.
   */
  public static void injectStateMachine(InternalPermissionServiceSSNAPModule instance,
      Provider<PermissionStateMachine> stateMachineProvider) {
    instance.stateMachine = stateMachineProvider.get();
  }

  public static void injectManifestReader(InternalPermissionServiceSSNAPModule instance,
      Provider<PermissionManifestReader> manifestReaderProvider) {
    instance.manifestReader = manifestReaderProvider.get();
  }

  public static void injectPermissionStorage(InternalPermissionServiceSSNAPModule instance,
      Provider<FeatureLevelPermissionStorage> permissionStorageProvider) {
    instance.permissionStorage = permissionStorageProvider.get();
  }

  public static void injectPermissionChecker(InternalPermissionServiceSSNAPModule instance,
      Provider<PermissionChecker> permissionCheckerProvider) {
    instance.permissionChecker = permissionCheckerProvider.get();
  }
}
