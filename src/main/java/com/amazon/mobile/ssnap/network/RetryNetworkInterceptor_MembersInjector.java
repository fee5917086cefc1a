/*
 * Implements Dagger's MembersInjector to fill the mSsnapMetricsHelper field of a
 * RetryNetworkInterceptor from a SsnapMetricsHelper Provider. Either injectMembers or the static
 * injectMSsnapMetricsHelper does the same assignment. Each injection calls the provider's get()
 * once, so the interceptor receives whatever instance the provider returns at that moment.
 */
package com.amazon.mobile.ssnap.network;

import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RetryNetworkInterceptor_MembersInjector implements MembersInjector<RetryNetworkInterceptor> {
  private final Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider;

  public RetryNetworkInterceptor_MembersInjector(Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {  
    this.mSsnapMetricsHelperProvider = mSsnapMetricsHelperProvider;
  }

  public static MembersInjector<RetryNetworkInterceptor> create(Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {  
      return new RetryNetworkInterceptor_MembersInjector(mSsnapMetricsHelperProvider);
  }

  @Override
  public void injectMembers(RetryNetworkInterceptor instance) {  
    // The null check comes before the provider is touched, so a null target fails with a clear
    // message and get() is never called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
  }

  /**
   * This static form has no null check, so a null instance fails only when the field is assigned,
   * after the provider has already been asked for a value.
   */
  public static void injectMSsnapMetricsHelper(RetryNetworkInterceptor instance, Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {  
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
  }
}
