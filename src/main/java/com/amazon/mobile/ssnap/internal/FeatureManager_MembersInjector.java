/*
 * Fills the four dependency fields of an existing FeatureManager from providers. The providers are
 * fixed when the injector is built. injectMembers takes one value from each and writes it straight
 * into the instance's fields, while the static single-field methods do the same for one field
 * using a provider the caller passes in.
 */
package com.amazon.mobile.ssnap.internal;

import android.app.Application;

import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeatureManager_MembersInjector implements MembersInjector<FeatureManager> {
  private final Provider<ApplicationInformation> mAppInfoProvider;

  private final Provider<Application> mAppContextProvider;

  private final Provider<Debuggability> mDebuggabilityProvider;

  private final Provider<DebugSettings> mDebugSettingsProvider;

  /**
   * The asserts only run when the JVM has assertions enabled. Otherwise a null provider is stored
   * anyway and fails later with a NullPointerException at its first get().
   */
  public FeatureManager_MembersInjector(
      Provider<ApplicationInformation> mAppInfoProvider,
      Provider<Application> mAppContextProvider,
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<DebugSettings> mDebugSettingsProvider) {
    assert mAppInfoProvider != null;
    this.mAppInfoProvider = mAppInfoProvider;
    assert mAppContextProvider != null;
    this.mAppContextProvider = mAppContextProvider;
    assert mDebuggabilityProvider != null;
    this.mDebuggabilityProvider = mDebuggabilityProvider;
    assert mDebugSettingsProvider != null;
    this.mDebugSettingsProvider = mDebugSettingsProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the interface type, so
   * callers need not name this class.
   */
  public static MembersInjector<FeatureManager> create(
      Provider<ApplicationInformation> mAppInfoProvider,
      Provider<Application> mAppContextProvider,
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<DebugSettings> mDebugSettingsProvider) {
    return new FeatureManager_MembersInjector(
        mAppInfoProvider, mAppContextProvider, mDebuggabilityProvider, mDebugSettingsProvider);
  }

  /**
   * A null instance is rejected before any provider is touched. After that, each provider's get()
   * is called once per call in a fixed order, and whether repeated calls hand out the same object
   * is up to the providers.
   */
  @Override
  public void injectMembers(FeatureManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAppInfo = mAppInfoProvider.get();
    instance.mAppContext = mAppContextProvider.get();
    instance.mDebuggability = mDebuggabilityProvider.get();
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }

  /**
   * Sets only mAppInfo and does no null check, so a null instance throws NullPointerException at
   * the field write instead of raising the message used in injectMembers.
   */
  public static void injectMAppInfo(FeatureManager instance,
      Provider<ApplicationInformation> mAppInfoProvider) {
    instance.mAppInfo = mAppInfoProvider.get();
  }

  public static void injectMAppContext(FeatureManager instance,
      Provider<Application> mAppContextProvider) {
    instance.mAppContext = mAppContextProvider.get();
  }

  public static void injectMDebuggability(FeatureManager instance,
      Provider<Debuggability> mDebuggabilityProvider) {
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  public static void injectMDebugSettings(FeatureManager instance,
      Provider<DebugSettings> mDebugSettingsProvider) {
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }
}
