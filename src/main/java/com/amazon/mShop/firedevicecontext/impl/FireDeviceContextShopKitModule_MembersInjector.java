/*
 * Fills the injected field of a FireDeviceContextShopKitModule from a Provider of the
 * implementation. create or the constructor stores the provider. Each injectMembers call asks the
 * provider for an instance and assigns it to the module's package-private field, which is why this
 * class sits in the module's package.
 */
package com.amazon.mShop.firedevicecontext.impl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FireDeviceContextShopKitModule_MembersInjector
    implements MembersInjector<FireDeviceContextShopKitModule> {
  private final Provider<FireDeviceContextServiceImpl> mFireDeviceContextServiceProvider;

  public FireDeviceContextShopKitModule_MembersInjector(
      Provider<FireDeviceContextServiceImpl>
          mFireDeviceContextServiceProvider) {
    assert mFireDeviceContextServiceProvider != null;
    this.mFireDeviceContextServiceProvider = mFireDeviceContextServiceProvider;
  }

  public static MembersInjector<FireDeviceContextShopKitModule> create(
      Provider<FireDeviceContextServiceImpl> mFireDeviceContextServiceProvider) {
    return new FireDeviceContextShopKitModule_MembersInjector(mFireDeviceContextServiceProvider);
  }

  @Override
  public void injectMembers(FireDeviceContextShopKitModule instance) {
    // A null module is rejected before the provider is consulted, so a failed injection never
    // calls get.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mFireDeviceContextService = mFireDeviceContextServiceProvider.get();
  }
}
