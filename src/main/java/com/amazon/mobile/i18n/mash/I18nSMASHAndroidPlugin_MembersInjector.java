/*
 * Fills the plugin's mLocalization field from a Localization provider when the plugin is injected;
 * create and the constructor only capture the provider, and injectMembers reads from it.
 */
package com.amazon.mobile.i18n.mash;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class I18nSMASHAndroidPlugin_MembersInjector implements MembersInjector<I18nSMASHAndroidPlugin> {
  private final Provider<Localization> mLocalizationProvider;

  public I18nSMASHAndroidPlugin_MembersInjector(Provider<Localization> mLocalizationProvider) {	
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<I18nSMASHAndroidPlugin> create(Provider<Localization> mLocalizationProvider) {	
    return new I18nSMASHAndroidPlugin_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(I18nSMASHAndroidPlugin instance) {	
    if (instance == null) {	
      throw new NullPointerException("Cannot inject members into a null reference");	
    }	
    // Calls the provider on every injection, so whether repeated injections share one Localization
    // depends on that provider.
    instance.mLocalization = mLocalizationProvider.get();	
  }
}
