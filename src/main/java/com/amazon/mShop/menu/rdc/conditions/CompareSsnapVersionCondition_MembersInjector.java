/*
 * Sets mSsnapService on an existing CompareSsnapVersionCondition from a held provider, and create
 * only wraps the constructor. Because the provider yields an OptionalService, an absent
 * SsnapService is injected as an empty wrapper rather than making injection fail.
 */
package com.amazon.mShop.menu.rdc.conditions;

import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompareSsnapVersionCondition_MembersInjector
    implements MembersInjector<CompareSsnapVersionCondition> {
  private final Provider<OptionalService<SsnapService>> mSsnapServiceProvider;

  public CompareSsnapVersionCondition_MembersInjector(
      Provider<OptionalService<SsnapService>> mSsnapServiceProvider) {
    assert mSsnapServiceProvider != null;
    this.mSsnapServiceProvider = mSsnapServiceProvider;
  }

  public static MembersInjector<CompareSsnapVersionCondition> create(
      Provider<OptionalService<SsnapService>> mSsnapServiceProvider) {
    return new CompareSsnapVersionCondition_MembersInjector(mSsnapServiceProvider);
  }

  @Override
  public void injectMembers(CompareSsnapVersionCondition instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs after the null check, so a null instance never causes the provider to be called.
    instance.mSsnapService = mSsnapServiceProvider.get();
  }
}
