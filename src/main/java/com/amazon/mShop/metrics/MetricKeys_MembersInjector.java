/*
 * Fills the mLocalization field of an existing MetricKeys with a value from the Localization
 * provider it was built with, each time injectMembers runs.
 */
package com.amazon.mShop.metrics;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MetricKeys_MembersInjector implements MembersInjector<MetricKeys> {
  private final Provider<Localization> mLocalizationProvider;

  public MetricKeys_MembersInjector(Provider<Localization> mLocalizationProvider) {  
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<MetricKeys> create(Provider<Localization> mLocalizationProvider) {    
      return new MetricKeys_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(MetricKeys instance) {    
    // A null instance is rejected before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every call.
    instance.mLocalization = mLocalizationProvider.get();
  }

}
