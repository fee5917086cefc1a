/*
 * Stateless factory held as a single enum constant. Its get() builds a new Debuggability on every
 * call.
 */
package com.amazon.mobile.ssnap.debug;

import dagger.internal.Factory;

public enum Debuggability_Factory implements Factory<Debuggability> {
  INSTANCE;

  @Override
  public Debuggability get() {
    return new Debuggability();
  }

  public static Factory<Debuggability> create() {
    return INSTANCE;
  }
}
