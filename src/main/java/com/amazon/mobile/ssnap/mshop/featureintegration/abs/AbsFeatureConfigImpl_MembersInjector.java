/*
 * Fills the two injected fields of an AbsFeatureConfigImpl from a pair of providers, either both
 * at once through injectMembers or one at a time through the static helpers. Each call pulls a
 * value from the provider again, so whether configs share one delegate or resolver depends on how
 * that provider is scoped.
 */
package com.amazon.mobile.ssnap.mshop.featureintegration.abs;

import com.amazon.mobile.ssnap.clientstore.delegate.WeblabDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbsFeatureConfigImpl_MembersInjector
    implements MembersInjector<AbsFeatureConfigImpl> {
  private final Provider<WeblabDelegate> mWeblabDelegateProvider;

  private final Provider<AbsSegmentResolver> mAbsSegmentResolverProvider;

  public AbsFeatureConfigImpl_MembersInjector(
      Provider<WeblabDelegate> mWeblabDelegateProvider,
      Provider<AbsSegmentResolver> mAbsSegmentResolverProvider) {
    this.mWeblabDelegateProvider = mWeblabDelegateProvider;
    this.mAbsSegmentResolverProvider = mAbsSegmentResolverProvider;
  }

  public static MembersInjector<AbsFeatureConfigImpl> create(
      Provider<WeblabDelegate> mWeblabDelegateProvider,
      Provider<AbsSegmentResolver> mAbsSegmentResolverProvider) {
    return new AbsFeatureConfigImpl_MembersInjector(
        mWeblabDelegateProvider, mAbsSegmentResolverProvider);
  }

  @Override
  public void injectMembers(AbsFeatureConfigImpl instance) {
    // A null target fails fast with NullPointerException before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mWeblabDelegate = mWeblabDelegateProvider.get();
    instance.mAbsSegmentResolver = mAbsSegmentResolverProvider.get();
  }

  /**
   * Unlike injectMembers these helpers do no null check, so a null instance fails with
   * NullPointerException only after the provider has been asked for a value.
   */
  public static void injectMWeblabDelegate(
      AbsFeatureConfigImpl instance, Provider<WeblabDelegate> mWeblabDelegateProvider) {
    instance.mWeblabDelegate = mWeblabDelegateProvider.get();
  }

  public static void injectMAbsSegmentResolver(
      AbsFeatureConfigImpl instance, Provider<AbsSegmentResolver> mAbsSegmentResolverProvider) {
    instance.mAbsSegmentResolver = mAbsSegmentResolverProvider.get();
  }
}
