/*
 * Fills the three service fields of an ActivityUtils.ShopKitServiceHolder from Dagger providers.
 * The constructor or create keeps the providers, and each injectMembers call pulls a value from
 * every provider and writes it straight into the holder's fields. The campus pickup service
 * arrives wrapped in OptionalService, so the holder receives the wrapper, not the service itself.
 */
package com.amazon.mShop.util;

import com.amazon.internationalization.service.localizationsuggestion.BlackjackParamService;
import com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityUtils_ShopKitServiceHolder_MembersInjector
    implements MembersInjector<ActivityUtils.ShopKitServiceHolder> {
  private final Provider<Localization> mLocalizationProvider;
  private final Provider<BlackjackParamService> mBlackjackParamServiceProvider;
  private final Provider<OptionalService<CampusInstantPickupService>> mCampusInstantPickupServiceProvider;
  
  /**
   * The asserts only run when the JVM has assertions enabled; otherwise a null provider is stored
   * and throws a NullPointerException later, in injectMembers.
   */
  public ActivityUtils_ShopKitServiceHolder_MembersInjector(Provider<Localization> mLocalizationProvider, Provider<BlackjackParamService> mBlackjackParamServiceProvider, Provider<OptionalService<CampusInstantPickupService>> mCampusInstantPickupServiceProvider) {  
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
    assert mBlackjackParamServiceProvider != null;
    this.mBlackjackParamServiceProvider = mBlackjackParamServiceProvider;
    assert mCampusInstantPickupServiceProvider != null;
    this.mCampusInstantPickupServiceProvider = mCampusInstantPickupServiceProvider;
  }

  public static MembersInjector<ActivityUtils.ShopKitServiceHolder> create(Provider<Localization> mLocalizationProvider, Provider<BlackjackParamService> mBlackjackParamServiceProvider, Provider<OptionalService<CampusInstantPickupService>> mCampusInstantPickupServiceProvider) {
    return new ActivityUtils_ShopKitServiceHolder_MembersInjector(mLocalizationProvider, mBlackjackParamServiceProvider, mCampusInstantPickupServiceProvider);
  }

  @Override
  public void injectMembers(ActivityUtils.ShopKitServiceHolder instance) {
    // Null is rejected before any provider is touched, so no get call is made for a bad target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether the holder gets a shared or a new instance
    // depends on how the binding is scoped.
    instance.mLocalization = mLocalizationProvider.get();
    instance.mBlackjackParamService = mBlackjackParamServiceProvider.get();
    instance.mCampusInstantPickupService = mCampusInstantPickupServiceProvider.get();
  }
}
