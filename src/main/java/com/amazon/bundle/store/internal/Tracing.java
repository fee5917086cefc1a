/*
 * Static, non-instantiable holder of a process-wide tracing flag kept in an AtomicBoolean that
 * starts false.
 */
package com.amazon.bundle.store.internal;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Tracing {
  private static final AtomicBoolean enabled = new AtomicBoolean(false);

  // Prevent instantiation
  private Tracing() {
    throw new RuntimeException("No Instances!");
  }

  public static boolean isEnabled() {
    return enabled.get();
  }

  public static boolean isDisabled() {
    return !isEnabled();
  }
}
