/*
 * Enum singleton factory: every get builds a new fetcher, and create returns the single instance.
 */
package com.amazon.mShop.menu.rdc.debug;

import dagger.internal.Factory;

public enum SandboxDataFetcher_Factory implements Factory<SandboxDataFetcher> {
  INSTANCE;

  @Override
  public SandboxDataFetcher get() {
    return new SandboxDataFetcher();
  }

  public static Factory<SandboxDataFetcher> create() {
    return INSTANCE;
  }
}
