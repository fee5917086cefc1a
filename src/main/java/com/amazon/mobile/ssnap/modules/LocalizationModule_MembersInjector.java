/*
 * Fills the mLocalization field of a LocalizationModule from a Provider of Localization: create
 * wraps the constructor, and injectMembers does the assignment, taking a value from the provider
 * on each call.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalizationModule_MembersInjector implements MembersInjector<LocalizationModule> {
  private final Provider<Localization> mLocalizationProvider;

  public LocalizationModule_MembersInjector(Provider<Localization> mLocalizationProvider) {  
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<LocalizationModule> create(Provider<Localization> mLocalizationProvider) {  
      return new LocalizationModule_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(LocalizationModule instance) {  
    // A null instance fails here, so the provider is never asked for a value for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.mLocalization = mLocalizationProvider.get();
  }

}
