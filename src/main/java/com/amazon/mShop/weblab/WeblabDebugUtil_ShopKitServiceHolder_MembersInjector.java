/*
 * Sets the mLocalization field on an existing WeblabDebugUtil.ShopKitServiceHolder, pulling the
 * value from the stored provider at injection time rather than when the injector is built.
 */
package com.amazon.mShop.weblab;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeblabDebugUtil_ShopKitServiceHolder_MembersInjector implements
    MembersInjector<WeblabDebugUtil.ShopKitServiceHolder> {
  private final Provider<Localization> mLocalizationProvider;

  public WeblabDebugUtil_ShopKitServiceHolder_MembersInjector(
      Provider<Localization> mLocalizationProvider) {
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<WeblabDebugUtil.ShopKitServiceHolder> create(
      Provider<Localization> mLocalizationProvider) {
    return new WeblabDebugUtil_ShopKitServiceHolder_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(WeblabDebugUtil.ShopKitServiceHolder instance) {
    // A null target fails with NullPointerException before the provider is asked, so no
    // Localization is fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocalization = mLocalizationProvider.get();
  }
}
