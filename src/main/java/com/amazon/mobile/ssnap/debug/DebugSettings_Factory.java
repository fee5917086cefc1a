/*
 * Stateless factory held as a single enum constant. Its get() builds a new DebugSettings on every
 * call.
 */
package com.amazon.mobile.ssnap.debug;

import dagger.internal.Factory;

public enum DebugSettings_Factory implements Factory<DebugSettings> {
  INSTANCE;

  @Override
  public DebugSettings get() {
    return new DebugSettings();
  }

  public static Factory<DebugSettings> create() {
    return INSTANCE;
  }
}
