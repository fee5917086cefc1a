/*
 * Member injector for RuleEvaluator that keeps a Localization provider and, on each injectMembers
 * call, assigns the provider's result to the instance's mLocalization field.
 */
package com.amazon.mShop.sunsetting.control;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RuleEvaluator_MembersInjector implements MembersInjector<RuleEvaluator> {
  private final Provider<Localization> mLocalizationProvider;

  public RuleEvaluator_MembersInjector(Provider<Localization> mLocalizationProvider) {
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  public static MembersInjector<RuleEvaluator> create(
      Provider<Localization> mLocalizationProvider) {
    return new RuleEvaluator_MembersInjector(mLocalizationProvider);
  }

  @Override
  public void injectMembers(RuleEvaluator instance) {
    // A null target is rejected with NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocalization = mLocalizationProvider.get();
  }
}
