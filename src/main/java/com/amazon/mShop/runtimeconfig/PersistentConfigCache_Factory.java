/*
 * Dagger factory that builds a PersistentConfigCache from the Context its provider supplies.
 */
package com.amazon.mShop.runtimeconfig;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersistentConfigCache_Factory implements Factory<PersistentConfigCache> {
  private final Provider<Context> contextProvider;

  public PersistentConfigCache_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PersistentConfigCache get() {
    // Each call reads the context provider and constructs a new cache; nothing here keeps a single
    // instance.
    return new PersistentConfigCache(contextProvider.get());
  }

  public static Factory<PersistentConfigCache> create(Provider<Context> contextProvider) {
    return new PersistentConfigCache_Factory(contextProvider);
  }
}
