/*
 * Dagger members injector for ReactExceptionHandler that sets its injected metrics-helper field
 * from a Provider. Each call fetches the value from the provider again.
 */
package com.amazon.mobile.ssnap.internal;

import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReactExceptionHandler_MembersInjector implements MembersInjector<ReactExceptionHandler> {
  private final Provider<SsnapMetricsHelper> mMetricsHelperProvider;

  public ReactExceptionHandler_MembersInjector(Provider<SsnapMetricsHelper> mMetricsHelperProvider) {
    this.mMetricsHelperProvider = mMetricsHelperProvider;
  }

  public static MembersInjector<ReactExceptionHandler> create(
      Provider<SsnapMetricsHelper> mMetricsHelperProvider) {
    return new ReactExceptionHandler_MembersInjector(mMetricsHelperProvider);
  }

  @Override
  public void injectMembers(ReactExceptionHandler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Because get() runs on every injection, whether handlers share one helper depends on the
    // provider's scoping.
    instance.mMetricsHelper = mMetricsHelperProvider.get();
  }

  /**
   * This is the static form for injecting the single field directly, and it has no null check on
   * the instance.
   */
  public static void injectMMetricsHelper(ReactExceptionHandler instance,
      Provider<SsnapMetricsHelper> mMetricsHelperProvider) {
    instance.mMetricsHelper = mMetricsHelperProvider.get();
  }
}
