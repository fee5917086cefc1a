/*
 * Dagger factory held as the single enum constant; each get() builds a new
 * PantrySubnavAppBarProvider instead of reusing one.
 */
package com.amazon.mShop.chrome.appbar.providers;

import dagger.internal.Factory;

public enum PantrySubnavAppBarProvider_Factory implements Factory<PantrySubnavAppBarProvider> {
  INSTANCE;

  @Override
  public PantrySubnavAppBarProvider get() {
    return new PantrySubnavAppBarProvider();
  }

  public static Factory<PantrySubnavAppBarProvider> create() {
    return INSTANCE;
  }
}
