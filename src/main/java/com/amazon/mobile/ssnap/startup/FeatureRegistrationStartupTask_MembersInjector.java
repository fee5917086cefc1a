/*
 * Dagger MembersInjector for FeatureRegistrationStartupTask. It fills the task's three @Inject
 * fields, mAvailability, mConfiguration and mLinkManager, by calling get() on the matching
 * provider each time injectMembers runs. The static helpers set a single field from a supplied
 * provider without checking for null.
 */
package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.internal.Configuration;
import com.amazon.mobile.ssnap.linking.LinkManagerImpl;
import com.amazon.mobile.ssnap.util.Availability;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeatureRegistrationStartupTask_MembersInjector implements MembersInjector<FeatureRegistrationStartupTask> {
  private final Provider<Availability> mAvailabilityProvider;

  private final Provider<Configuration> mConfigurationProvider;

  private final Provider<LinkManagerImpl> mLinkManagerProvider;

  public FeatureRegistrationStartupTask_MembersInjector(
      Provider<Availability> mAvailabilityProvider,
      Provider<Configuration> mConfigurationProvider,
      Provider<LinkManagerImpl> mLinkManagerProvider) {  
    // These null checks only take effect when assertions are enabled. Without them, a null
    // provider is accepted and fails later, on its first get().
    assert mAvailabilityProvider != null;
    this.mAvailabilityProvider = mAvailabilityProvider;
    assert mConfigurationProvider != null;
    this.mConfigurationProvider = mConfigurationProvider;
    assert mLinkManagerProvider != null;
    this.mLinkManagerProvider = mLinkManagerProvider;
  }

  @Override
  public void injectMembers(FeatureRegistrationStartupTask instance) {
    // Fails fast on a null target, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order. FeatureRegistrationStartupTask.applyTimed reads
    // all three right after injection, so each one must be set.
    instance.mAvailability = mAvailabilityProvider.get();
    instance.mConfiguration = mConfigurationProvider.get();
    instance.mLinkManager = mLinkManagerProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<FeatureRegistrationStartupTask> create(
      Provider<Availability> mAvailabilityProvider,
      Provider<Configuration> mConfigurationProvider,
      Provider<LinkManagerImpl> mLinkManagerProvider) {  
    return new FeatureRegistrationStartupTask_MembersInjector(mAvailabilityProvider, mConfigurationProvider, mLinkManagerProvider);
  }

  /**
   * Sets only mAvailability; the other fields keep whatever values they already had.
   */
  public static void injectMAvailability(FeatureRegistrationStartupTask instance, Provider<Availability> mAvailabilityProvider) {
    instance.mAvailability = mAvailabilityProvider.get();
  }

  /**
   * Sets only mConfiguration from the given provider.
   */
  public static void injectMConfiguration(FeatureRegistrationStartupTask instance, Provider<Configuration> mConfigurationProvider) {
    instance.mConfiguration = mConfigurationProvider.get();
  }

  /**
   * Sets only mLinkManager from the given provider.
   */
  public static void injectMLinkManager(FeatureRegistrationStartupTask instance, Provider<LinkManagerImpl> mLinkManagerProvider) {
    instance.mLinkManager = mLinkManagerProvider.get();
  }
}
