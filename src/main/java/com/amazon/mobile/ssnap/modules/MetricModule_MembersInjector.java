/*
 * Injects a MetricModule's single DcmMetricsHelper dependency. create wraps the provider, and each
 * injectMembers call rejects a null target, then calls the provider's get() once and stores the
 * result in mDcmMetricsHelper.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.mobile.ssnap.metrics.DcmMetricsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MetricModule_MembersInjector implements MembersInjector<MetricModule> {
  private final Provider<DcmMetricsHelper> mDcmMetricsHelperProvider;

  public MetricModule_MembersInjector(Provider<DcmMetricsHelper> mDcmMetricsHelperProvider) {
    this.mDcmMetricsHelperProvider = mDcmMetricsHelperProvider;
  }

  public static MembersInjector<MetricModule> create(Provider<DcmMetricsHelper> mDcmMetricsHelperProvider) {
    return new MetricModule_MembersInjector(mDcmMetricsHelperProvider);
  }

  @Override
  public void injectMembers(MetricModule instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDcmMetricsHelper = mDcmMetricsHelperProvider.get();
  }
}
