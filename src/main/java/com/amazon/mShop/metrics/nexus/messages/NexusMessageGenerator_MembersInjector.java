/*
 * Fills the mLocalization field of a NexusMessageGenerator from a Localization Provider, calling
 * get() on the provider at each injection. Callers can use injectMembers on an instance, or the
 * static injectMLocalization with a provider passed in.
 */
package com.amazon.mShop.metrics.nexus.messages;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NexusMessageGenerator_MembersInjector implements MembersInjector<NexusMessageGenerator> {
  private final Provider<Localization> mLocalizationProvider;

  public NexusMessageGenerator_MembersInjector(Provider<Localization> mLocalizationProvider) {  
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<NexusMessageGenerator> create(Provider<Localization> mLocalizationProvider) {  
      return new NexusMessageGenerator_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(NexusMessageGenerator instance) {  
    // The null check gives a clear message instead of a failure at the field assignment below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocalization = mLocalizationProvider.get();
  }

  /**
   * Unlike injectMembers, this does no null check, so a null instance fails at the assignment.
   */
  public static void injectMLocalization(NexusMessageGenerator instance, Provider<Localization> mLocalizationProvider) {  
    instance.mLocalization = mLocalizationProvider.get();
  }
}
