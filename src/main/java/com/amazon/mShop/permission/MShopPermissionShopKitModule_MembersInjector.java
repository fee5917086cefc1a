/*
 * Sets the module's injected service field from a provider; the static create method and the
 * constructor both just store that provider, and the field is refilled on each injectMembers call.
 */
package com.amazon.mShop.permission;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MShopPermissionShopKitModule_MembersInjector
    implements MembersInjector<MShopPermissionShopKitModule> {
  private final Provider<MShopPermissionService> mMShopPermissionServiceProvider;

  public MShopPermissionShopKitModule_MembersInjector(
      Provider<MShopPermissionService> mMShopPermissionServiceProvider) {
    // The assert only fires when the JVM runs with assertions enabled, so otherwise a null
    // provider fails later at injection.
    assert mMShopPermissionServiceProvider != null;
    this.mMShopPermissionServiceProvider = mMShopPermissionServiceProvider;
  }

  public static MembersInjector<MShopPermissionShopKitModule> create(
      Provider<MShopPermissionService> mMShopPermissionServiceProvider) {
    return new MShopPermissionShopKitModule_MembersInjector(mMShopPermissionServiceProvider);
  }

  @Override
  public void injectMembers(MShopPermissionShopKitModule instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMShopPermissionService = mMShopPermissionServiceProvider.get();
  }
}
