/*
 * Fills the three injected fields of ConfigurationImpl from one Provider each. The providers are
 * checked and held when the injector is built; injectMembers calls each provider's get once per
 * call and assigns the result. Whether two injections share an object depends on the provider. The
 * static helpers set a single field from a given provider without needing an injector instance.
 */
package com.amazon.mobile.ssnap.internal;

import android.app.Application;

import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigurationImpl_MembersInjector implements MembersInjector<ConfigurationImpl> {
  private final Provider<ApplicationInformation> mAppInfoProvider;
  private final Provider<Application> mAppContextProvider;
  private final Provider<DebugSettings> mDebugSettingsProvider;

  public ConfigurationImpl_MembersInjector(
      Provider<ApplicationInformation> mAppInfoProvider,
      Provider<Application> mAppContextProvider,
      Provider<DebugSettings> mDebugSettingsProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, inside injectMembers.
    assert mAppInfoProvider != null;
    this.mAppInfoProvider = mAppInfoProvider;
    assert mAppContextProvider != null;
    this.mAppContextProvider = mAppContextProvider;
    assert mDebugSettingsProvider != null;
    this.mDebugSettingsProvider = mDebugSettingsProvider;
  }

  public static MembersInjector<ConfigurationImpl> create(
      Provider<ApplicationInformation> mAppInfoProvider,
      Provider<Application> mAppContextProvider,
      Provider<DebugSettings> mDebugSettingsProvider) {  
    return new ConfigurationImpl_MembersInjector(mAppInfoProvider, mAppContextProvider, mDebugSettingsProvider);
  }

  @Override 
  public void injectMembers(ConfigurationImpl instance) {
    // A null instance fails here with a clear message instead of on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.mAppInfo = mAppInfoProvider.get();
    instance.mAppContext = mAppContextProvider.get();
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do no null check on the instance.
   */
  public static void injectMAppInfo(
      ConfigurationImpl instance, Provider<ApplicationInformation> mAppInfoProvider) {
    instance.mAppInfo = mAppInfoProvider.get();
  }

  public static void injectMAppContext(
      ConfigurationImpl instance, Provider<Application> mAppContextProvider) {
    instance.mAppContext = mAppContextProvider.get();
  }

  public static void injectMDebugSettings(
      ConfigurationImpl instance, Provider<DebugSettings> mDebugSettingsProvider) {
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }
}
