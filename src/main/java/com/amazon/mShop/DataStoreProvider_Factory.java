/*
 * Supplies a new DataStoreProvider on every get call through one enum-held Dagger factory.
 */
package com.amazon.mShop;

import dagger.internal.Factory;

public enum DataStoreProvider_Factory implements Factory<DataStoreProvider> {
  INSTANCE;

  @Override public DataStoreProvider get() {  
    return new DataStoreProvider();
  }

  public static Factory<DataStoreProvider> create() {
    return INSTANCE;
  }
}
