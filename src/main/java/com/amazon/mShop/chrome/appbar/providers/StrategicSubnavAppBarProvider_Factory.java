/*
 * Dagger factory held as the single enum constant; each get() builds a new
 * StrategicSubnavAppBarProvider instead of reusing one.
 */
package com.amazon.mShop.chrome.appbar.providers;

import dagger.internal.Factory;

public enum StrategicSubnavAppBarProvider_Factory implements Factory<StrategicSubnavAppBarProvider> {
  INSTANCE;

  @Override
  public StrategicSubnavAppBarProvider get() {
    return new StrategicSubnavAppBarProvider();
  }

  public static Factory<StrategicSubnavAppBarProvider> create() {
    return INSTANCE;
  }
}
