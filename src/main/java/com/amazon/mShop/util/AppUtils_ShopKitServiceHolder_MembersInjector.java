/*
 * Injects the Localization service into an AppUtils.ShopKitServiceHolder. The provider passed to
 * create or to the constructor is kept, and each injectMembers call reads it once and assigns the
 * result to the holder's mLocalization field.
 */
package com.amazon.mShop.util;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppUtils_ShopKitServiceHolder_MembersInjector
    implements MembersInjector<AppUtils.ShopKitServiceHolder> {
  private final Provider<Localization> mLocalizationProvider;
  
  public AppUtils_ShopKitServiceHolder_MembersInjector(Provider<Localization> mLocalizationProvider) {  
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<AppUtils.ShopKitServiceHolder> create(Provider<Localization> mLocalizationProvider) {
    return new AppUtils_ShopKitServiceHolder_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(AppUtils.ShopKitServiceHolder instance) {
    // A null holder fails fast with a NullPointerException before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocalization = mLocalizationProvider.get();
  }
}
