/*
 * Fills YourPrimeView's injected Localization field from a Provider, calling get() once for each
 * injection.
 */
package com.amazon.mShop.navigationmenu.gno;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YourPrimeView_MembersInjector implements MembersInjector<YourPrimeView> {
  private final Provider<Localization> mLocalizationProvider;

  public YourPrimeView_MembersInjector(Provider<Localization> mLocalizationProvider) {  
    // The assert is checked only when assertions are enabled; otherwise a null provider is stored
    // and fails later, at get().
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<YourPrimeView> create(Provider<Localization> mLocalizationProvider) {  
      return new YourPrimeView_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(YourPrimeView instance) {  
    // A null instance is rejected up front with an explicit NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocalization = mLocalizationProvider.get();
  }

  /**
   * Sets the field directly, without the null check that injectMembers makes.
   */
  public static void injectMLocalization(YourPrimeView instance, Provider<Localization> mLocalizationProvider) {  
    instance.mLocalization = mLocalizationProvider.get();
  }
}
