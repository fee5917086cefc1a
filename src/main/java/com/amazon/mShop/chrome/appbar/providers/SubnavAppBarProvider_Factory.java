/*
 * Dagger factory that hands out a new SubnavAppBarProvider on every get(), through one enum
 * instance that create() returns.
 */
package com.amazon.mShop.chrome.appbar.providers;

import dagger.internal.Factory;

public enum SubnavAppBarProvider_Factory implements Factory<SubnavAppBarProvider> {
   INSTANCE;

   public SubnavAppBarProvider get() {
      return new SubnavAppBarProvider();
   }

   public static Factory<SubnavAppBarProvider> create() {
      return INSTANCE;
   }
}
