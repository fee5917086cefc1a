/*
 * Dagger members injector for WonderlandGNOAvatarView that stores one LogMetricsUtil provider and,
 * on each injectMembers call, rejects a null target and assigns the provider's value to the view's
 * metrics field.
 */
package com.amazon.mShop.wonderland;

import com.amazon.mShop.gno.LogMetricsUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WonderlandGNOAvatarView_MembersInjector implements MembersInjector<WonderlandGNOAvatarView> {
  private final Provider<LogMetricsUtil> mLogMetricsUtilProvider;

  public WonderlandGNOAvatarView_MembersInjector(Provider<LogMetricsUtil> mLogMetricsUtilProvider) {  
    assert mLogMetricsUtilProvider != null;
    this.mLogMetricsUtilProvider = mLogMetricsUtilProvider;
  }

  public static MembersInjector<WonderlandGNOAvatarView> create(Provider<LogMetricsUtil> mLogMetricsUtilProvider) {  
      return new WonderlandGNOAvatarView_MembersInjector(mLogMetricsUtilProvider);
  }

  @Override
  public void injectMembers(WonderlandGNOAvatarView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is read on every call, so each injected view gets whatever it returns at that
    // moment.
    instance.mLogMetricsUtil = mLogMetricsUtilProvider.get();
  }

}
