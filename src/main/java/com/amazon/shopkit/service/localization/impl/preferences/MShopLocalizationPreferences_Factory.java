/*
 * Dagger Factory that builds MShopLocalizationPreferences with its no-arg constructor and then
 * runs the members injector over the new instance before returning it.
 */
package com.amazon.shopkit.service.localization.impl.preferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MShopLocalizationPreferences_Factory implements Factory<MShopLocalizationPreferences> {
  private final MembersInjector<MShopLocalizationPreferences> mShopLocalizationPreferencesMembersInjector;

  public MShopLocalizationPreferences_Factory(MembersInjector<MShopLocalizationPreferences> mShopLocalizationPreferencesMembersInjector) {  
    this.mShopLocalizationPreferencesMembersInjector = mShopLocalizationPreferencesMembersInjector;
  }

  @Override
  public MShopLocalizationPreferences get() {  
    // The no-arg constructor pulls its data store and supported marketplaces from ShopKitProvider,
    // so those services must be registered before get() is called.
    return MembersInjectors.injectMembers(mShopLocalizationPreferencesMembersInjector, new MShopLocalizationPreferences());
  }

  public static Factory<MShopLocalizationPreferences> create(MembersInjector<MShopLocalizationPreferences> mShopLocalizationPreferencesMembersInjector) {  
    return new MShopLocalizationPreferences_Factory(mShopLocalizationPreferencesMembersInjector);
  }
}
