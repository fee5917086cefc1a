/*
 * Dagger member injector that fills the activity's Localization field from a provider. create()
 * wraps a provider, and injectMembers assigns it to the given instance.
 */
package com.amazon.mShop.localization;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketplaceSwitchActivity_MembersInjector implements MembersInjector<MarketplaceSwitchActivity> {
  private final Provider<Localization> mLocalizationProvider;

  public MarketplaceSwitchActivity_MembersInjector(Provider<Localization> mLocalizationProvider) {  
    // The check runs only when the JVM has assertions enabled.
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<MarketplaceSwitchActivity> create(Provider<Localization> mLocalizationProvider) {  
    return new MarketplaceSwitchActivity_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(MarketplaceSwitchActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each injection, and the field is set directly, so it must not
    // be private.
    instance.mLocalization = mLocalizationProvider.get();
  }
}
