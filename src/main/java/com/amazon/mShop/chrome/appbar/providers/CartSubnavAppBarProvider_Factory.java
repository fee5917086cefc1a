/*
 * Dagger factory held as the single enum constant; each get() builds a new
 * CartSubnavAppBarProvider rather than returning a shared one.
 */
package com.amazon.mShop.chrome.appbar.providers;

import dagger.internal.Factory;

public enum CartSubnavAppBarProvider_Factory implements Factory<CartSubnavAppBarProvider> {
  INSTANCE;

  @Override
  public CartSubnavAppBarProvider get() {
    return new CartSubnavAppBarProvider();
  }

  public static Factory<CartSubnavAppBarProvider> create() {
    return INSTANCE;
  }
}
