/*
 * Dagger members injector for SsnapInitializerImpl. It keeps one Provider per injected field and
 * asks each for a value whenever injectMembers runs. It then writes the values straight into the
 * package-private fields, which is why it sits in the same package. The static inject methods set
 * a single field each, from a provider passed in by the caller.
 */
package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.weblab.WeblabRegistration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsnapInitializerImpl_MembersInjector implements MembersInjector<SsnapInitializerImpl> {
  /**
   * Providers are stored instead of values, so every injection calls get again; whether instances
   * are shared depends on how each provider is scoped.
   */
  private final Provider<Availability> mAvailabilityProvider;
  private final Provider<Debuggability> mDebugabbilityProvider;
  private final Provider<WeblabRegistration> mWeblabRegistrationProvider;
  private final Provider<StartupTasksRegistration> mStartupTasksRegistrationProvider;

  /**
   * The argument order (availability, debuggability, weblab, startup tasks) differs from the field
   * order in SsnapInitializerImpl, so callers must match this signature, not the field layout.
   */
  public SsnapInitializerImpl_MembersInjector(Provider<Availability> mAvailabilityProvider, Provider<Debuggability> mDebugabbilityProvider, Provider<WeblabRegistration> mWeblabRegistrationProvider, Provider<StartupTasksRegistration> mStartupTasksRegistrationProvider) {
    this.mAvailabilityProvider = mAvailabilityProvider;
    this.mDebugabbilityProvider = mDebugabbilityProvider;
    this.mWeblabRegistrationProvider = mWeblabRegistrationProvider;
    this.mStartupTasksRegistrationProvider = mStartupTasksRegistrationProvider;
  }

  /**
   * Static factory that does nothing beyond calling the constructor with the same four providers
   * in the same order.
   */
  public static MembersInjector<SsnapInitializerImpl> create(Provider<Availability> mAvailabilityProvider, Provider<Debuggability> mDebugabbilityProvider, Provider<WeblabRegistration> mWeblabRegistrationProvider, Provider<StartupTasksRegistration> mStartupTasksRegistrationProvider) {
      return new SsnapInitializerImpl_MembersInjector(mAvailabilityProvider, mDebugabbilityProvider, mWeblabRegistrationProvider, mStartupTasksRegistrationProvider);
  }

  @Override
  public void injectMembers(SsnapInitializerImpl instance) {
    // Rejects a null target before any provider is asked for a value, so no provider's get runs
    // for a null instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this fixed order; if one provider's get throws, the fields before it
    // are already set and those after it stay unset.
    instance.mAvailability = mAvailabilityProvider.get();
    instance.mDebugabbility = mDebugabbilityProvider.get();
    instance.mWeblabRegistration = mWeblabRegistrationProvider.get();
    instance.mStartupTasksRegistration = mStartupTasksRegistrationProvider.get();
  }

  /**
   * Single-field setters like this one let a caller inject just one dependency, from a provider it
   * supplies, without building a whole injector.
   */
  public static void injectMAvailability(SsnapInitializerImpl instance, Provider<Availability> mAvailabilityProvider) {
    instance.mAvailability = mAvailabilityProvider.get();
  }

  public static void injectMDebugabbility(SsnapInitializerImpl instance, Provider<Debuggability> mDebugabbilityProvider) {
    instance.mDebugabbility = mDebugabbilityProvider.get();
  }

  public static void injectMWeblabRegistration(SsnapInitializerImpl instance, Provider<WeblabRegistration> mWeblabRegistrationProvider) {
    instance.mWeblabRegistration = mWeblabRegistrationProvider.get();
  }

  public static void injectMStartupTasksRegistration(SsnapInitializerImpl instance, Provider<StartupTasksRegistration> mStartupTasksRegistrationProvider) {
    instance.mStartupTasksRegistration = mStartupTasksRegistrationProvider.get();
  }
}
