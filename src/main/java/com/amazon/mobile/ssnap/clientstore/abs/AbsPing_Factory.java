/*
 * Singleton Dagger factory that returns a new AbsPing on each get().
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import dagger.internal.Factory;

public enum AbsPing_Factory implements Factory<AbsPing> {
  INSTANCE;

  @Override
  public AbsPing get() {
    return new AbsPing();
  }

  public static Factory<AbsPing> create() {
    return INSTANCE;
  }
}
