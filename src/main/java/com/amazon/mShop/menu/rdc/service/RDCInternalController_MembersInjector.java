/*
 * Fills two fields of an existing RDCInternalController, the Localization service and the
 * PrimeBenefitsService, from providers captured at construction. create wraps the constructor and
 * takes the same two arguments. Unlike several of the other injected dependencies, neither value
 * is wrapped in OptionalService, so whatever the providers return is assigned directly.
 */
package com.amazon.mShop.menu.rdc.service;

import com.amazon.mShop.prime.PrimeBenefitsService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RDCInternalController_MembersInjector implements MembersInjector<RDCInternalController> {
  private final Provider<Localization> mLocalizationServiceProvider;

  private final Provider<PrimeBenefitsService> mPrimeBenefitsServiceProvider;

  public RDCInternalController_MembersInjector(Provider<Localization> mLocalizationServiceProvider,
      Provider<PrimeBenefitsService> mPrimeBenefitsServiceProvider) {
    assert mLocalizationServiceProvider != null;
    this.mLocalizationServiceProvider = mLocalizationServiceProvider;
    assert mPrimeBenefitsServiceProvider != null;
    this.mPrimeBenefitsServiceProvider = mPrimeBenefitsServiceProvider;
  }

  public static MembersInjector<RDCInternalController> create(
      Provider<Localization> mLocalizationServiceProvider,
      Provider<PrimeBenefitsService> mPrimeBenefitsServiceProvider) {
    return new RDCInternalController_MembersInjector(mLocalizationServiceProvider, mPrimeBenefitsServiceProvider);
  }

  @Override
  public void injectMembers(RDCInternalController instance) {
    // The null check comes first, so neither provider is called for a null instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The two assignments run in sequence. If the first provider throws, the controller is left
    // with neither field set by this call.
    instance.mLocalizationService = mLocalizationServiceProvider.get();
    instance.mPrimeBenefitsService = mPrimeBenefitsServiceProvider.get();
  }
}
