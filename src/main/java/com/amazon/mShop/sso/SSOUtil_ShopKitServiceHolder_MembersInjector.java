/*
 * Dagger members injector that sets the Localization field of SSOUtil.ShopKitServiceHolder from a
 * provider. The holder is filled only when injectMembers is called on it.
 */
package com.amazon.mShop.sso;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SSOUtil_ShopKitServiceHolder_MembersInjector implements MembersInjector<SSOUtil.ShopKitServiceHolder> {
  private final Provider<Localization> mLocalizationProvider;

  public SSOUtil_ShopKitServiceHolder_MembersInjector(
      Provider<Localization> mLocalizationProvider) {
    // Runs only with assertions enabled, so a null provider is not always rejected here.
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<SSOUtil.ShopKitServiceHolder> create(
      Provider<Localization> mLocalizationProvider) {
    return new SSOUtil_ShopKitServiceHolder_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(SSOUtil.ShopKitServiceHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A null instance is rejected above, before the provider is asked for a value.
    instance.mLocalization = mLocalizationProvider.get();
  }
}
