/*
 * Dagger factory held as the single enum constant; each get() builds a new PackardAppBarProvider
 * instance.
 */
package com.amazon.mShop.chrome.appbar.providers;

import dagger.internal.Factory;

public enum PackardAppBarProvider_Factory implements Factory<PackardAppBarProvider> {
  INSTANCE;

  @Override
  public PackardAppBarProvider get() {
    return new PackardAppBarProvider();
  }

  public static Factory<PackardAppBarProvider> create() {
    return INSTANCE;
  }
}
