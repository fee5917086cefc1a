/*
 * Fills the LogMetricsUtil field of a BaseDrawer from a Provider and calls get on each injection.
 * The constructor asserts that the provider is non-null, which is checked only when assertions are
 * enabled. injectMembers throws NullPointerException for a null instance, while the static helper
 * does no check.
 */
package com.amazon.mShop.gno;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDrawer_MembersInjector implements MembersInjector<BaseDrawer> {
  private final Provider<LogMetricsUtil> mLogMetricsUtilProvider;

  public BaseDrawer_MembersInjector(Provider<LogMetricsUtil> mLogMetricsUtilProvider) {  
    assert mLogMetricsUtilProvider != null;
    this.mLogMetricsUtilProvider = mLogMetricsUtilProvider;
  }

  public static MembersInjector<BaseDrawer> create(Provider<LogMetricsUtil> mLogMetricsUtilProvider) {  
    return new BaseDrawer_MembersInjector(mLogMetricsUtilProvider);
  }

  @Override
  public void injectMembers(BaseDrawer instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLogMetricsUtil = mLogMetricsUtilProvider.get();
  }

  public static void injectMLogMetricsUtil(BaseDrawer instance, Provider<LogMetricsUtil> mLogMetricsUtilProvider) {  
    instance.mLogMetricsUtil = mLogMetricsUtilProvider.get();
  }
}
