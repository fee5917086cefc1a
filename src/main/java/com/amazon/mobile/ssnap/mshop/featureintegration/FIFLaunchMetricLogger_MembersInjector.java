/*
 * Dagger members injector that fills FIFLaunchMetricLogger's FeatureIntegrationFileManager and
 * SsnapMetricsHelper fields from their providers. The providers are stored at construction and
 * resolved only when injection runs. injectMembers sets both fields after rejecting a null target.
 * The static inject methods each set a single field.
 */
package com.amazon.mobile.ssnap.mshop.featureintegration;

import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FIFLaunchMetricLogger_MembersInjector implements MembersInjector<FIFLaunchMetricLogger> {
  private final javax.inject.Provider<FeatureIntegrationFileManager> mFIFManagerProvider;

  private final javax.inject.Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider;

  public FIFLaunchMetricLogger_MembersInjector(javax.inject.Provider<FeatureIntegrationFileManager> mFIFManagerProvider, javax.inject.Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {
    this.mFIFManagerProvider = mFIFManagerProvider;
    this.mSsnapMetricsHelperProvider = mSsnapMetricsHelperProvider;
  }

  public static MembersInjector<FIFLaunchMetricLogger> create(javax.inject.Provider<FeatureIntegrationFileManager> mFIFManagerProvider, javax.inject.Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {
    return new FIFLaunchMetricLogger_MembersInjector(mFIFManagerProvider, mSsnapMetricsHelperProvider);
  }

  @Override
  public void injectMembers(FIFLaunchMetricLogger instance) {
    // Rejects a null target with a descriptive message before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The manager is resolved and assigned before the metrics helper, so provider calls happen in
    // this order.
    instance.mFIFManager = mFIFManagerProvider.get();
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
  }

  /**
   * Sets only mFIFManager and calls the provider again each time it is used.
   */
  public static void injectMFIFManager(FIFLaunchMetricLogger instance, javax.inject.Provider<FeatureIntegrationFileManager> mFIFManagerProvider) {
    instance.mFIFManager = mFIFManagerProvider.get();
  }

  public static void injectMSsnapMetricsHelper(FIFLaunchMetricLogger instance, javax.inject.Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
  }
}
