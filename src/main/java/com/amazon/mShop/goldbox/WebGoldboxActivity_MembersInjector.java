/*
 * Fills a WebGoldboxActivity's mLocalization field from a stored Provider; each injectMembers call
 * asks the provider for a value, so every instance gets whatever that provider returns at that
 * moment.
 */
package com.amazon.mShop.goldbox;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebGoldboxActivity_MembersInjector implements MembersInjector<WebGoldboxActivity> {
  private final Provider<Localization> mLocalizationProvider;

  public WebGoldboxActivity_MembersInjector(Provider<Localization> mLocalizationProvider) {
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<WebGoldboxActivity> create(
      Provider<Localization> mLocalizationProvider) {
    return new WebGoldboxActivity_MembersInjector(mLocalizationProvider);
    }

  @Override 
  public void injectMembers(WebGoldboxActivity instance) {
    // Rejects a null activity before the provider is consulted, so a bad call never triggers
    // provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocalization = mLocalizationProvider.get();
  }
}
