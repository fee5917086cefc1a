/*
 * Dagger members injector for PermissionsModule: it holds a Provider and assigns its result to the
 * public mPermissionService field on each injectMembers call, replacing the value the constructor
 * looked up.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.mShop.permission.service.PermissionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionsModule_MembersInjector implements MembersInjector<PermissionsModule> {
  private final Provider<PermissionService> mPermissionServiceProvider;

  public PermissionsModule_MembersInjector(Provider<PermissionService> mPermissionServiceProvider) {
    assert mPermissionServiceProvider != null;
    this.mPermissionServiceProvider = mPermissionServiceProvider;
  }

  public static MembersInjector<PermissionsModule> create(Provider<PermissionService> mPermissionServiceProvider) {
    return new PermissionsModule_MembersInjector(mPermissionServiceProvider);
  }

  @Override
  public void injectMembers(PermissionsModule instance) {
    // A null instance fails here before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on each call.
    instance.mPermissionService = mPermissionServiceProvider.get();
  }
}
