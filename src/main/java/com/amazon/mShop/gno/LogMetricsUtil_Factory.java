/*
 * Dagger factory whose get() builds a new LogMetricsUtil on each call. create() always returns the
 * single enum instance.
 */
package com.amazon.mShop.gno;

import dagger.internal.Factory;

public enum LogMetricsUtil_Factory implements Factory<LogMetricsUtil> {
  INSTANCE;

  @Override
  public LogMetricsUtil get() {
    return new LogMetricsUtil();
  }

  public static Factory<LogMetricsUtil> create() {
    return INSTANCE;
  }
}
