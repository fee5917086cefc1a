package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Availability;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for StartupTasksRegistration, built the same way as the other injectors
 * in this package. It holds three providers and, on injectMembers, calls get on each and assigns
 * the result to the matching package-private field. Static per-field inject methods set one field
 * from a provider the caller supplies.
 */
public final class StartupTasksRegistration_MembersInjector implements MembersInjector<StartupTasksRegistration> {
  private final Provider<Availability> mAvailabilityProvider;
  private final Provider<Debuggability> mDebuggabilityProvider;
  private final Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider;

  /**
   * Arguments arrive in the order availability, debuggability, metrics helper, and create passes
   * them through unchanged.
   */
  public StartupTasksRegistration_MembersInjector(Provider<Availability> mAvailabilityProvider, Provider<Debuggability> mDebuggabilityProvider, Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {
    this.mAvailabilityProvider = mAvailabilityProvider;
    this.mDebuggabilityProvider = mDebuggabilityProvider;
    this.mSsnapMetricsHelperProvider = mSsnapMetricsHelperProvider;
  }

  public static MembersInjector<StartupTasksRegistration> create(Provider<Availability> mAvailabilityProvider, Provider<Debuggability> mDebuggabilityProvider, Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {
      return new StartupTasksRegistration_MembersInjector(mAvailabilityProvider, mDebuggabilityProvider, mSsnapMetricsHelperProvider);
  }

  @Override
  public void injectMembers(StartupTasksRegistration instance) {
    // The null check comes before any provider call, so a null instance triggers no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call gets fresh provider results; if a get throws partway through, only the fields
    // assigned before it are set.
    instance.mAvailability = mAvailabilityProvider.get();
    instance.mDebuggability = mDebuggabilityProvider.get();
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
  }

  public static void injectMAvailability(StartupTasksRegistration instance, Provider<Availability> mAvailabilityProvider) {
    instance.mAvailability = mAvailabilityProvider.get();
  }

  public static void injectMDebuggability(StartupTasksRegistration instance, Provider<Debuggability> mDebuggabilityProvider) {
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  public static void injectMSsnapMetricsHelper(StartupTasksRegistration instance, Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
  }
}
