/*
 * Enum singleton factory: create() always returns INSTANCE, and get() builds a new
 * MarketplaceSwitchUtil on each call.
 */
package com.amazon.mShop.localization;

import dagger.internal.Factory;

public enum MarketplaceSwitchUtil_Factory implements Factory<MarketplaceSwitchUtil> {
  INSTANCE;

  @Override
  public MarketplaceSwitchUtil get() {  
    return new MarketplaceSwitchUtil();
  }

  public static Factory<MarketplaceSwitchUtil> create() {  
    return INSTANCE;
  }
}
