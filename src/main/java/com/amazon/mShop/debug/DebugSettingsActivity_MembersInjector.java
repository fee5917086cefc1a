/*
 * Sets a debug settings activity's localization field from a Dagger provider; create only wraps
 * the constructor, and the provider is stored but not called until injectMembers runs.
 */
package com.amazon.mShop.debug;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugSettingsActivity_MembersInjector
    implements MembersInjector<DebugSettingsActivity> {
  private final Provider<Localization> mLocalizationProvider;

  public DebugSettingsActivity_MembersInjector(Provider<Localization> mLocalizationProvider) {
    // The assert runs only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails at the get() call.
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<DebugSettingsActivity> create(
      Provider<Localization> mLocalizationProvider) {
    return new DebugSettingsActivity_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(DebugSettingsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() once per injection, so whether instances are shared depends on the provider's
    // own scoping.
    instance.mLocalization = mLocalizationProvider.get();
  }
}
