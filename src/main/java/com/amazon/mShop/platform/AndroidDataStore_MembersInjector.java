/*
 * Fills an AndroidDataStore's localization field from a provider, fetching a value from that
 * provider again on each injectMembers call.
 */
package com.amazon.mShop.platform;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AndroidDataStore_MembersInjector
    implements MembersInjector<AndroidDataStore> {
  private final Provider<Localization> mLocalizationProvider;

  public AndroidDataStore_MembersInjector(Provider<Localization> mLocalizationProvider) {
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<AndroidDataStore> create(
      Provider<Localization> mLocalizationProvider) {
    return new AndroidDataStore_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(AndroidDataStore instance) {
    // Rejects a null target up front so the failure names its cause rather than surfacing as a
    // bare field-access error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocalization = mLocalizationProvider.get();
  }
}
