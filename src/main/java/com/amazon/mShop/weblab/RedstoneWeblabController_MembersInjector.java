/*
 * Fills the mLocalization field of an already-built RedstoneWeblabController from the held
 * Localization provider; the constructor and create only capture the provider, and nothing is
 * fetched until injectMembers runs.
 */
package com.amazon.mShop.weblab;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedstoneWeblabController_MembersInjector implements
    MembersInjector<RedstoneWeblabController> {
  private final Provider<Localization> mLocalizationProvider;

  public RedstoneWeblabController_MembersInjector(Provider<Localization> mLocalizationProvider) {
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<RedstoneWeblabController> create(
      Provider<Localization> mLocalizationProvider) {
    return new RedstoneWeblabController_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(RedstoneWeblabController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether separate controllers share one Localization
    // depends on that provider.
    instance.mLocalization = mLocalizationProvider.get();
  }
}
