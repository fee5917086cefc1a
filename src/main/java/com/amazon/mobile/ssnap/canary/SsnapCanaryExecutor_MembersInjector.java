/*
 * Fills the three injected fields of SsnapCanaryExecutor from Dagger providers kept since
 * construction. injectMembers rejects a null target, then calls each provider once, writing the
 * launch manager, platform and metrics helper in that order. The static methods each set one field
 * from a provider passed in.
 */
package com.amazon.mobile.ssnap.canary;

import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsnapCanaryExecutor_MembersInjector implements MembersInjector<SsnapCanaryExecutor> {
  /**
   * The providers are final and set only in the constructor, so one injector always draws from the
   * same three sources.
   */
  private final Provider<LaunchManager> mLaunchManagerProvider;
  private final Provider<SsnapPlatform> mSsnapPlatformProvider;
  private final Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider;

  public SsnapCanaryExecutor_MembersInjector(
      Provider<LaunchManager> mLaunchManagerProvider,
      Provider<SsnapPlatform> mSsnapPlatformProvider,
      Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {
    this.mLaunchManagerProvider = mLaunchManagerProvider;
    this.mSsnapPlatformProvider = mSsnapPlatformProvider;
    this.mSsnapMetricsHelperProvider = mSsnapMetricsHelperProvider;
  }

  public static MembersInjector<SsnapCanaryExecutor> create(
      Provider<LaunchManager> mLaunchManagerProvider,
      Provider<SsnapPlatform> mSsnapPlatformProvider,
      Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {
    return new SsnapCanaryExecutor_MembersInjector(
        mLaunchManagerProvider, mSsnapPlatformProvider, mSsnapMetricsHelperProvider);
  }

  @Override
  public void injectMembers(SsnapCanaryExecutor instance) {
    // This check runs before any provider is called, so a null target causes no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, the earlier fields stay assigned and the later ones keep whatever they
    // held before.
    instance.mLaunchManager = mLaunchManagerProvider.get();
    instance.mSsnapPlatform = mSsnapPlatformProvider.get();
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
  }

  /**
   * There is no null check here, so a null instance throws NullPointerException only after the
   * provider has been called.
   */
  public static void injectMLaunchManager(
      SsnapCanaryExecutor instance, Provider<LaunchManager> mLaunchManagerProvider) {
    instance.mLaunchManager = mLaunchManagerProvider.get();
  }

  public static void injectMSsnapPlatform(
      SsnapCanaryExecutor instance, Provider<SsnapPlatform> mSsnapPlatformProvider) {
    instance.mSsnapPlatform = mSsnapPlatformProvider.get();
  }

  public static void injectMSsnapMetricsHelper(
      SsnapCanaryExecutor instance, Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
  }
}
