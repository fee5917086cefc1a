/*
 * Fills the two injectable fields of a LockWeblabTreatmentStartupTask from providers. create or
 * the constructor stores both providers, and injectMembers later calls get on each and writes the
 * results into an existing instance. The static inject methods set one field each from a provider
 * passed in per call.
 */
package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockWeblabTreatmentStartupTask_MembersInjector implements MembersInjector<LockWeblabTreatmentStartupTask> {
  private final Provider<Availability> mAvailabilityProvider;

  private final Provider<Localization> mLocalizationProvider;

  public LockWeblabTreatmentStartupTask_MembersInjector(Provider<Availability> mAvailabilityProvider, Provider<Localization> mLocalizationProvider) {  
    // Java assertions run only when enabled, so otherwise a null provider is stored here and fails
    // later, inside injectMembers.
    assert mAvailabilityProvider != null;
    this.mAvailabilityProvider = mAvailabilityProvider;
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<LockWeblabTreatmentStartupTask> create(Provider<Availability> mAvailabilityProvider, Provider<Localization> mLocalizationProvider) {  
      return new LockWeblabTreatmentStartupTask_MembersInjector(mAvailabilityProvider, mLocalizationProvider);
  }

  @Override
  public void injectMembers(LockWeblabTreatmentStartupTask instance) {  
    // The check runs before either provider is asked, so a null instance triggers no provider
    // lookups.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAvailability = mAvailabilityProvider.get();
    instance.mLocalization = mLocalizationProvider.get();
  }

  /**
   * Sets only mAvailability, using the given provider rather than the stored one.
   */
  public static void injectMAvailability(LockWeblabTreatmentStartupTask instance, Provider<Availability> mAvailabilityProvider) {  
    instance.mAvailability = mAvailabilityProvider.get();
  }

  public static void injectMLocalization(LockWeblabTreatmentStartupTask instance, Provider<Localization> mLocalizationProvider) {  
    instance.mLocalization = mLocalizationProvider.get();
  }
}
