/*
 * Dagger members injector that fills the injectable fields of a WonderlandDrawer from two
 * providers. The create method and the constructor only store the providers. Each injectMembers
 * call rejects a null target, fills the base-drawer metrics field through the parent injector,
 * then reads each provider again into the drawer's own fields.
 */
package com.amazon.mShop.wonderland;

import com.amazon.mShop.gno.BaseDrawer_MembersInjector;
import com.amazon.mShop.gno.LogMetricsUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WonderlandDrawer_MembersInjector implements MembersInjector<WonderlandDrawer> {
  private final Provider<LogMetricsUtil> mLogMetricsUtilProvider;
  private final Provider<WonderlandDataManager> mWonderlandDataManagerProvider;

  public WonderlandDrawer_MembersInjector(Provider<LogMetricsUtil> mLogMetricsUtilProvider, Provider<WonderlandDataManager> mWonderlandDataManagerProvider) {  
    // These asserts run only when the JVM enables assertions, so otherwise a null provider shows
    // up later as a NullPointerException inside injectMembers.
    assert mLogMetricsUtilProvider != null;
    this.mLogMetricsUtilProvider = mLogMetricsUtilProvider;
    assert mWonderlandDataManagerProvider != null;
    this.mWonderlandDataManagerProvider = mWonderlandDataManagerProvider;
  }

  public static MembersInjector<WonderlandDrawer> create(Provider<LogMetricsUtil> mLogMetricsUtilProvider, Provider<WonderlandDataManager> mWonderlandDataManagerProvider) {  
      return new WonderlandDrawer_MembersInjector(mLogMetricsUtilProvider, mWonderlandDataManagerProvider);
  }

  @Override
  public void injectMembers(WonderlandDrawer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseDrawer_MembersInjector.injectMLogMetricsUtil(instance, mLogMetricsUtilProvider);
    instance.mWonderlandDataManager = mWonderlandDataManagerProvider.get();
    instance.mLogMetricsUtil = mLogMetricsUtilProvider.get();
  }

}
