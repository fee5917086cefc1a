/*
 * Supplies the IRetailSearchDataProvider binding by asking the module on each get, which returns a
 * new empty anonymous implementation each time; a null result would throw NullPointerException
 * instead of being returned. create wraps a module.
 */
package com.amazon.retailsearch.di;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetailSearchInternalModule_ProvideRetailSearchDataProviderFactory implements Factory<IRetailSearchDataProvider> {
  private final RetailSearchInternalModule module;

  public RetailSearchInternalModule_ProvideRetailSearchDataProviderFactory(RetailSearchInternalModule module) {
    this.module = module;
  }

  @Override
  public IRetailSearchDataProvider get() {
    return Preconditions.checkNotNull(module.provideRetailSearchDataProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IRetailSearchDataProvider> create(RetailSearchInternalModule module) {
    return new RetailSearchInternalModule_ProvideRetailSearchDataProviderFactory(module);
  }
}
