/*
 * Sets the LogMetricsUtil field of GNOAvatarView from a Provider each time injectMembers runs, so
 * each injected view gets whatever instance the provider returns for that call.
 */
package com.amazon.mShop.gno;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GNOAvatarView_MembersInjector implements MembersInjector<GNOAvatarView> {
  private final Provider<LogMetricsUtil> mLogMetricsUtilProvider;

  public GNOAvatarView_MembersInjector(Provider<LogMetricsUtil> mLogMetricsUtilProvider) {  
    assert mLogMetricsUtilProvider != null;
    this.mLogMetricsUtilProvider = mLogMetricsUtilProvider;
  }

  public static MembersInjector<GNOAvatarView> create(Provider<LogMetricsUtil> mLogMetricsUtilProvider) {  
    return new GNOAvatarView_MembersInjector(mLogMetricsUtilProvider);
  }

  /**
   * A null view throws NullPointerException rather than being skipped.
   */
  @Override
  public void injectMembers(GNOAvatarView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLogMetricsUtil = mLogMetricsUtilProvider.get();
  }
}
