/*
 * Assigns the two injected fields of SsnapActivity from Dagger providers. Each injection calls
 * get() again, so whether activities share an instance depends on how each provider is scoped.
 */
package com.amazon.mobile.ssnap;

import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsnapActivity_MembersInjector implements MembersInjector<SsnapActivity> {
  private final Provider<LaunchManager> mLaunchManagerProvider;

  private final Provider<SsnapMetricsHelper> mMetricsHelperProvider;

  public SsnapActivity_MembersInjector(Provider<LaunchManager> mLaunchManagerProvider,
      Provider<SsnapMetricsHelper> mMetricsHelperProvider) {
    this.mLaunchManagerProvider = mLaunchManagerProvider;
    this.mMetricsHelperProvider = mMetricsHelperProvider;
  }

  public static MembersInjector<SsnapActivity> create(
      Provider<LaunchManager> mLaunchManagerProvider,
      Provider<SsnapMetricsHelper> mMetricsHelperProvider) {
    return new SsnapActivity_MembersInjector(mLaunchManagerProvider, mMetricsHelperProvider);
  }

  @Override
  public void injectMembers(SsnapActivity instance) {
    // Fails fast with a message instead of failing later on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLaunchManager = mLaunchManagerProvider.get();
    instance.mMetricsHelper = mMetricsHelperProvider.get();
  }

  /**
   * Sets one field from its provider without touching the other, as the single-field counterparts
   * of injectMembers.
   */
  public static void injectMLaunchManager(SsnapActivity instance,
      Provider<LaunchManager> mLaunchManagerProvider) {
    instance.mLaunchManager = mLaunchManagerProvider.get();
  }

  public static void injectMMetricsHelper(SsnapActivity instance,
      Provider<SsnapMetricsHelper> mMetricsHelperProvider) {
    instance.mMetricsHelper = mMetricsHelperProvider.get();
  }
}
