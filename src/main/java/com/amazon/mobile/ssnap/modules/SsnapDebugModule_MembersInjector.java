/*
 * Fills the seven @Inject fields of SsnapDebugModule from javax.inject Providers, implementing
 * Dagger's MembersInjector. The providers are stored at construction, and each one's get() is
 * called once per injectMembers call, so the provider decides whether the module receives a shared
 * or a fresh instance. The static create method builds the same injector as the constructor, and
 * each static inject method sets a single field from the provider it is given.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.DebugUtils;
import com.amazon.mobile.ssnap.internal.core.CoreManager;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager;
import com.amazon.mobile.ssnap.prefetch.PrefetchManagerImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsnapDebugModule_MembersInjector implements MembersInjector<SsnapDebugModule> {
  /**
   * Held for the injector's whole life; none of these providers is called until injection.
   */
  private final Provider<CoreManager> mCoreManagerProvider;

  private final Provider<SsnapMetricsHelper> mMetricsHelperProvider;

  private final Provider<DebugSettings> mDebugSettingsProvider;

  private final Provider<DebugUtils> mDebugUtilsProvider;

  private final Provider<LaunchManager> mLaunchManagerProvider;

  private final Provider<FeatureIntegrationFileManager> mFeatureIntegrationFileManagerProvider;

  private final Provider<PrefetchManagerImpl> prefetchManagerProvider;

  /**
   * Only stores the providers, so no dependency is created when the injector is built.
   */
  public SsnapDebugModule_MembersInjector(
      Provider<CoreManager> mCoreManagerProvider,
      Provider<SsnapMetricsHelper> mMetricsHelperProvider,
      Provider<DebugSettings> mDebugSettingsProvider,
      Provider<DebugUtils> mDebugUtilsProvider,
      Provider<LaunchManager> mLaunchManagerProvider,
      Provider<FeatureIntegrationFileManager> mFeatureIntegrationFileManagerProvider,
      Provider<PrefetchManagerImpl> prefetchManagerProvider) {
    this.mCoreManagerProvider = mCoreManagerProvider;
    this.mMetricsHelperProvider = mMetricsHelperProvider;
    this.mDebugSettingsProvider = mDebugSettingsProvider;
    this.mDebugUtilsProvider = mDebugUtilsProvider;
    this.mLaunchManagerProvider = mLaunchManagerProvider;
    this.mFeatureIntegrationFileManagerProvider = mFeatureIntegrationFileManagerProvider;
    this.prefetchManagerProvider = prefetchManagerProvider;
  }

  @Override
  public void injectMembers(SsnapDebugModule instance) {
    // A null instance fails here before any provider is called, so no dependency is created for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this order; if one get() throws, the fields above it stay set and the
    // ones below keep their old values.
    instance.mCoreManager = mCoreManagerProvider.get();
    instance.mMetricsHelper = mMetricsHelperProvider.get();
    instance.mDebugSettings = mDebugSettingsProvider.get();
    instance.mDebugUtils = mDebugUtilsProvider.get();
    instance.mLaunchManager = mLaunchManagerProvider.get();
    instance.mFeatureIntegrationFileManager = mFeatureIntegrationFileManagerProvider.get();
    instance.prefetchManager = prefetchManagerProvider.get();
  }

  /**
   * Returns the same object as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<SsnapDebugModule> create(
      Provider<CoreManager> mCoreManagerProvider,
      Provider<SsnapMetricsHelper> mMetricsHelperProvider,
      Provider<DebugSettings> mDebugSettingsProvider,
      Provider<DebugUtils> mDebugUtilsProvider,
      Provider<LaunchManager> mLaunchManagerProvider,
      Provider<FeatureIntegrationFileManager> mFeatureIntegrationFileManagerProvider,
      Provider<PrefetchManagerImpl> prefetchManagerProvider) {
    return new SsnapDebugModule_MembersInjector(
        mCoreManagerProvider, mMetricsHelperProvider, mDebugSettingsProvider, mDebugUtilsProvider, mLaunchManagerProvider, mFeatureIntegrationFileManagerProvider, prefetchManagerProvider);
  }

  /**
   * This and the static setters below have no null check, so a null instance throws a
   * NullPointerException on assignment, after the provider's get() has already run.
   */
  public static void injectMCoreManager(
      SsnapDebugModule instance, Provider<CoreManager> mCoreManagerProvider) {
    instance.mCoreManager = mCoreManagerProvider.get();
  }

  public static void injectMMetricsHelper(
      SsnapDebugModule instance, Provider<SsnapMetricsHelper> mMetricsHelperProvider) {
    instance.mMetricsHelper = mMetricsHelperProvider.get();
  }

  public static void injectMDebugSettings(
      SsnapDebugModule instance, Provider<DebugSettings> mDebugSettingsProvider) {
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }

  public static void injectMDebugUtils(
      SsnapDebugModule instance, Provider<DebugUtils> mDebugUtilsProvider) {
    instance.mDebugUtils = mDebugUtilsProvider.get();
  }

  public static void injectMLaunchManager(
      SsnapDebugModule instance, Provider<LaunchManager> mLaunchManagerProvider) {
    instance.mLaunchManager = mLaunchManagerProvider.get();
  }

  public static void injectMFeatureIntegrationFileManager(
      SsnapDebugModule instance, Provider<FeatureIntegrationFileManager> mFeatureIntegrationFileManagerProvider) {
    instance.mFeatureIntegrationFileManager = mFeatureIntegrationFileManagerProvider.get();
  }

  public static void injectPrefetchManager(
      SsnapDebugModule instance, Provider<PrefetchManagerImpl> prefetchManagerProvider) {
    instance.prefetchManager = prefetchManagerProvider.get();
  }
}
