/*
 * Sets the mDebugSettings field of a SsnapReactPackage from a DebugSettings Provider. Each
 * injection calls get on the provider again, so whether targets share one DebugSettings depends on
 * how that provider is scoped.
 */
package com.amazon.mobile.ssnap;

import com.amazon.mobile.ssnap.debug.DebugSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsnapReactPackage_MembersInjector
    implements MembersInjector<SsnapReactPackage> {
  private final Provider<DebugSettings> mDebugSettingsProvider;

  public SsnapReactPackage_MembersInjector(
      Provider<DebugSettings> mDebugSettingsProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider is stored and
    // fails at the first injection.
    assert mDebugSettingsProvider != null;
    this.mDebugSettingsProvider = mDebugSettingsProvider;
  }

  public static MembersInjector<SsnapReactPackage> create(
      Provider<DebugSettings> mDebugSettingsProvider) {
    return new SsnapReactPackage_MembersInjector(mDebugSettingsProvider);
  }

  @Override
  public void injectMembers(SsnapReactPackage instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }

  public static void injectMDebugSettings(
      SsnapReactPackage instance, Provider<DebugSettings> mDebugSettingsProvider) {
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }
}
