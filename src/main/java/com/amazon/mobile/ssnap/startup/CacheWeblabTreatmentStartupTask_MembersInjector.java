/*
 * Dagger MembersInjector for CacheWeblabTreatmentStartupTask. It sets the task's two @Inject
 * fields, mAvailability and mLocalization, from the providers it is given, calling each provider's
 * get() once per injection. The static helpers set one field at a time from a caller-supplied
 * provider.
 */
package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CacheWeblabTreatmentStartupTask_MembersInjector implements MembersInjector<CacheWeblabTreatmentStartupTask> {
  private final Provider<Availability> mAvailabilityProvider;

  private final Provider<Localization> mLocalizationProvider;

  public CacheWeblabTreatmentStartupTask_MembersInjector(
      Provider<Availability> mAvailabilityProvider,
      Provider<Localization> mLocalizationProvider) {  
    // These asserts only run when Java assertions are enabled. Otherwise a null provider is stored
    // here and fails later, when get() is called on it.
    assert mAvailabilityProvider != null;
    this.mAvailabilityProvider = mAvailabilityProvider;
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  @Override
  public void injectMembers(CacheWeblabTreatmentStartupTask instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAvailability = mAvailabilityProvider.get();
    instance.mLocalization = mLocalizationProvider.get();
  }

  /**
   * Static factory that does exactly what the constructor does.
   */
  public static MembersInjector<CacheWeblabTreatmentStartupTask> create(
      Provider<Availability> mAvailabilityProvider,
      Provider<Localization> mLocalizationProvider) {  
    return new CacheWeblabTreatmentStartupTask_MembersInjector(mAvailabilityProvider, mLocalizationProvider);
  }

  /**
   * Per-field setter with no null check, so a null instance throws NullPointerException on the
   * assignment.
   */
  public static void injectMAvailability(CacheWeblabTreatmentStartupTask instance, Provider<Availability> mAvailabilityProvider) {
    instance.mAvailability = mAvailabilityProvider.get();
  }

  public static void injectMLocalization(CacheWeblabTreatmentStartupTask instance, Provider<Localization> mLocalizationProvider) {
    instance.mLocalization = mLocalizationProvider.get();
  }
}
