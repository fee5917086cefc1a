package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.internal.core.ReactInstanceManagerFactory;
import com.amazon.mobile.ssnap.util.Availability;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for WarmingStartupTask. It keeps providers for availability and the
 * React instance manager factory. On injectMembers it assigns a value from each provider to the
 * task's package-private fields, availability first. The static methods inject one field at a
 * time.
 */
public final class WarmingStartupTask_MembersInjector implements MembersInjector<WarmingStartupTask> {
  private final Provider<Availability> mAvailabilityProvider;
  private final Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider;

  /**
   * Providers are kept rather than values, so each injection calls get anew; since the task
   * injects itself on every run, each run triggers these gets again.
   */
  public WarmingStartupTask_MembersInjector(Provider<Availability> mAvailabilityProvider, Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider) {
    this.mAvailabilityProvider = mAvailabilityProvider;
    this.mReactInstanceManagerFactoryProvider = mReactInstanceManagerFactoryProvider;
  }

  public static MembersInjector<WarmingStartupTask> create(Provider<Availability> mAvailabilityProvider, Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider) {
      return new WarmingStartupTask_MembersInjector(mAvailabilityProvider, mReactInstanceManagerFactoryProvider);
  }

  @Override
  public void injectMembers(WarmingStartupTask instance) {
    // Throws before touching any provider, so a null target causes no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAvailability = mAvailabilityProvider.get();
    instance.mReactInstanceManagerFactory = mReactInstanceManagerFactoryProvider.get();
  }

  /**
   * Sets only the availability field, leaving the factory field untouched.
   */
  public static void injectMAvailability(WarmingStartupTask instance, Provider<Availability> mAvailabilityProvider) {
    instance.mAvailability = mAvailabilityProvider.get();
  }

  public static void injectMReactInstanceManagerFactory(WarmingStartupTask instance, Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider) {
    instance.mReactInstanceManagerFactory = mReactInstanceManagerFactoryProvider.get();
  }
}
