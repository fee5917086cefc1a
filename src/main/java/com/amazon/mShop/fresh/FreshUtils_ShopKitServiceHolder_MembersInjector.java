/*
 * Assigns ShopKitServiceHolder's Localization field from a Provider under Dagger's MembersInjector
 * contract, replacing whatever the holder's constructor stored. The constructor or create binds
 * the provider; injectMembers then calls get() on each use, while the static injectMLocalization
 * does the same for a given instance without an injector object.
 */
package com.amazon.mShop.fresh;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FreshUtils_ShopKitServiceHolder_MembersInjector
    implements MembersInjector<FreshUtils.ShopKitServiceHolder> {
  private final Provider<Localization> mLocalizationProvider;

  public FreshUtils_ShopKitServiceHolder_MembersInjector(
      Provider<Localization> mLocalizationProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider surfaces later
    // as a NullPointerException on get().
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<FreshUtils.ShopKitServiceHolder> create(
      Provider<Localization> mLocalizationProvider) {
    return new FreshUtils_ShopKitServiceHolder_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(FreshUtils.ShopKitServiceHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocalization = mLocalizationProvider.get();
  }

  public static void injectMLocalization(
      FreshUtils.ShopKitServiceHolder instance, Provider<Localization> mLocalizationProvider) {
    instance.mLocalization = mLocalizationProvider.get();
  }
}
