/*
 * Dagger factory for ConfigCache: create always returns the one shared factory, but each get
 * builds a new cache.
 */
package com.amazon.mShop.runtimeconfig;

import dagger.internal.Factory;

public final class ConfigCache_Factory implements Factory<ConfigCache> {
  private static final ConfigCache_Factory INSTANCE = new ConfigCache_Factory();

  @Override
  public ConfigCache get() {
    return new ConfigCache();
  }

  public static Factory<ConfigCache> create() {
    return INSTANCE;
  }
}
