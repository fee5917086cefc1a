/*
 * Fills three fields of a FetchFeatureIntegrationFileStartupTask from providers:
 * FeatureIntegrationFileManager, DebugSettings and Debuggability. Every field is fetched eagerly
 * with one get() per provider per injection. injectMembers sets all three in that order after a
 * null check. Each static method sets a single field the same way but without that check.
 */
package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchFeatureIntegrationFileStartupTask_MembersInjector implements MembersInjector<FetchFeatureIntegrationFileStartupTask> {
  private final Provider<FeatureIntegrationFileManager> mFeatureIntegrationFileManagerProvider;

  private final Provider<DebugSettings> mDebugSettingsProvider;

  private final Provider<Debuggability> mDebuggabilityProvider;

  public FetchFeatureIntegrationFileStartupTask_MembersInjector(
      Provider<FeatureIntegrationFileManager> mFeatureIntegrationFileManagerProvider,
      Provider<DebugSettings> mDebugSettingsProvider,
      Provider<Debuggability> mDebuggabilityProvider) {  
    // The providers are only stored here; nothing is fetched until an inject method runs.
    this.mFeatureIntegrationFileManagerProvider = mFeatureIntegrationFileManagerProvider;
    this.mDebugSettingsProvider = mDebugSettingsProvider;
    this.mDebuggabilityProvider = mDebuggabilityProvider;
  }

  public static MembersInjector<FetchFeatureIntegrationFileStartupTask> create(
      Provider<FeatureIntegrationFileManager> mFeatureIntegrationFileManagerProvider,
      Provider<DebugSettings> mDebugSettingsProvider,
      Provider<Debuggability> mDebuggabilityProvider) {  
      return new FetchFeatureIntegrationFileStartupTask_MembersInjector(mFeatureIntegrationFileManagerProvider, mDebugSettingsProvider, mDebuggabilityProvider);
  }

  @Override
  public void injectMembers(FetchFeatureIntegrationFileStartupTask instance) {  
    // The check precedes all three provider calls, so a null target fetches none of them.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this fixed order; if one provider throws, earlier fields are already
    // set and later ones are not.
    instance.mFeatureIntegrationFileManager = mFeatureIntegrationFileManagerProvider.get();
    instance.mDebugSettings = mDebugSettingsProvider.get();
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  /**
   * Lets a caller set just the file manager, leaving DebugSettings and Debuggability as they were.
   */
  public static void injectMFeatureIntegrationFileManager(FetchFeatureIntegrationFileStartupTask instance, Provider<FeatureIntegrationFileManager> mFeatureIntegrationFileManagerProvider) {  
    instance.mFeatureIntegrationFileManager = mFeatureIntegrationFileManagerProvider.get();
  }

  /**
   * Sets only DebugSettings; a null instance fails on the assignment after the provider has run.
   */
  public static void injectMDebugSettings(FetchFeatureIntegrationFileStartupTask instance, Provider<DebugSettings> mDebugSettingsProvider) {  
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }

  /**
   * Sets only Debuggability, calling the provider once per call.
   */
  public static void injectMDebuggability(FetchFeatureIntegrationFileStartupTask instance, Provider<Debuggability> mDebuggabilityProvider) {  
    instance.mDebuggability = mDebuggabilityProvider.get();
  }
}
