/*
 * Dagger members injector that sets MShopCheckLogin's FireDeviceContextService field from a
 * provider. create builds the injector, and injectMembers asks the provider for a value on every
 * call.
 */
package com.amazon.mShop.sso;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MShopCheckLogin_MembersInjector implements MembersInjector<MShopCheckLogin> {
  private final Provider<FireDeviceContextService> mFireDeviceContextServiceProvider;

  public MShopCheckLogin_MembersInjector(
      Provider<FireDeviceContextService> mFireDeviceContextServiceProvider) {
    // The assert is checked only when assertions are enabled, so a null provider may otherwise
    // pass.
    assert mFireDeviceContextServiceProvider != null;
    this.mFireDeviceContextServiceProvider = mFireDeviceContextServiceProvider;
  }

  public static MembersInjector<MShopCheckLogin> create(
      Provider<FireDeviceContextService> mFireDeviceContextServiceProvider) {
    return new MShopCheckLogin_MembersInjector(mFireDeviceContextServiceProvider);
  }

  @Override
  public void injectMembers(MShopCheckLogin instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly, so it cannot be private in MShopCheckLogin.
    instance.mFireDeviceContextService = mFireDeviceContextServiceProvider.get();
  }
}
