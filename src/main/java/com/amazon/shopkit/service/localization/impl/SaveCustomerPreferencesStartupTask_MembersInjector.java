/*
 * Dagger members injector that sets the startup task's package-visible localization service field
 * from a provider, with the static create method as its construction point.
 */
package com.amazon.shopkit.service.localization.impl;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveCustomerPreferencesStartupTask_MembersInjector implements
    MembersInjector<SaveCustomerPreferencesStartupTask> {
  private final Provider<Localization> mLocalizationServiceProvider;

  public SaveCustomerPreferencesStartupTask_MembersInjector(
      Provider<Localization> mLocalizationServiceProvider) {  
    // The assert only fires when assertions are enabled; otherwise a null provider surfaces later
    // as a NullPointerException in injectMembers.
    assert mLocalizationServiceProvider != null;
    this.mLocalizationServiceProvider = mLocalizationServiceProvider;
  }

  public static MembersInjector<SaveCustomerPreferencesStartupTask> create(
      Provider<Localization> mLocalizationServiceProvider) {  
    return new SaveCustomerPreferencesStartupTask_MembersInjector(mLocalizationServiceProvider);
  }

  @Override
  public void injectMembers(SaveCustomerPreferencesStartupTask instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on every injection, so whether separate tasks share one service depends on the
    // provider's scope.
    instance.mLocalizationService = mLocalizationServiceProvider.get();
  }
}
