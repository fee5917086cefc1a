/*
 * Fills the two injected fields of a WonderlandViewPager from providers given at construction. The
 * static create method only wraps the constructor. On each call, injectMembers asks each provider
 * for a value and writes it directly into the instance's fields.
 */
package com.amazon.mShop.wonderland;

import com.amazon.mShop.gno.LogMetricsUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WonderlandViewPager_MembersInjector implements MembersInjector<WonderlandViewPager> {
  private final Provider<WonderlandDataManager> mWonderlandDataManagerProvider;

  private final Provider<LogMetricsUtil> mLogMetricsUtilProvider;

  public WonderlandViewPager_MembersInjector(
      Provider<WonderlandDataManager> mWonderlandDataManagerProvider,
      Provider<LogMetricsUtil> mLogMetricsUtilProvider) {
    assert mWonderlandDataManagerProvider != null;
    this.mWonderlandDataManagerProvider = mWonderlandDataManagerProvider;
    assert mLogMetricsUtilProvider != null;
    this.mLogMetricsUtilProvider = mLogMetricsUtilProvider;
  }

  public static MembersInjector<WonderlandViewPager> create(
      Provider<WonderlandDataManager> mWonderlandDataManagerProvider,
      Provider<LogMetricsUtil> mLogMetricsUtilProvider) {
    return new WonderlandViewPager_MembersInjector(
        mWonderlandDataManagerProvider, mLogMetricsUtilProvider);
  }

  @Override
  public void injectMembers(WonderlandViewPager instance) {
    // A null target fails at once with a clear message, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A provider is consulted on every injection, so its scoping alone decides whether separate
    // pagers share one object.
    instance.mWonderlandDataManager = mWonderlandDataManagerProvider.get();
    instance.mLogMetricsUtil = mLogMetricsUtilProvider.get();
  }
}
