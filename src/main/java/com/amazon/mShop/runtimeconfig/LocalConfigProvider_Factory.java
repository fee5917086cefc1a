/*
 * Dagger factory for LocalConfigProvider: each get asks the Context provider for a Context and
 * builds a new LocalConfigProvider, and each create call builds a new factory.
 */
package com.amazon.mShop.runtimeconfig;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalConfigProvider_Factory implements Factory<LocalConfigProvider> {
  private final Provider<Context> contextProvider;

  public LocalConfigProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalConfigProvider get() {
    return new LocalConfigProvider(contextProvider.get());
  }

  public static Factory<LocalConfigProvider> create(Provider<Context> contextProvider) {
    return new LocalConfigProvider_Factory(contextProvider);
  }
}
