/*
 * Dagger factory held as the single enum constant; each get() builds a new SBDSubNavAppBarProvider
 * instead of reusing one.
 */
package com.amazon.mShop.chrome.appbar.providers;

import dagger.internal.Factory;

public enum SBDSubNavAppBarProvider_Factory implements Factory<SBDSubNavAppBarProvider> {
  INSTANCE;

  @Override
  public SBDSubNavAppBarProvider get() {
    return new SBDSubNavAppBarProvider();
  }

  public static Factory<SBDSubNavAppBarProvider> create() {
    return INSTANCE;
  }
}
