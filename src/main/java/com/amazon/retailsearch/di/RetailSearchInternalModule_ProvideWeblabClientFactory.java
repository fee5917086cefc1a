/*
 * Supplies the WeblabClient binding by reading it, through the module, from the initializer's
 * settings on every get; if the settings hold a null client, get throws NullPointerException
 * instead of returning null.
 */
package com.amazon.retailsearch.di;

import com.amazon.retailsearch.android.api.experimentation.WeblabClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetailSearchInternalModule_ProvideWeblabClientFactory implements Factory<WeblabClient> {
  private final RetailSearchInternalModule module;

  public RetailSearchInternalModule_ProvideWeblabClientFactory(RetailSearchInternalModule module) {
    this.module = module;
  }

  @Override
  public WeblabClient get() {
    return Preconditions.checkNotNull(module.provideWeblabClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WeblabClient> create(RetailSearchInternalModule module) {
    return new RetailSearchInternalModule_ProvideWeblabClientFactory(module);
  }
}
