/*
 * Dagger factory held as the single enum constant; each get() builds a new ListAppBarProvider
 * instance.
 */
package com.amazon.mShop.chrome.appbar.providers;

import dagger.internal.Factory;

public enum ListAppBarProvider_Factory implements Factory<ListAppBarProvider> {
  INSTANCE;

  @Override
  public ListAppBarProvider get() {
    return new ListAppBarProvider();
  }

  public static Factory<ListAppBarProvider> create() {
    return INSTANCE;
  }
}
