/*
 * Supplies the SearchDataSource binding by calling the module, which builds a new data source, on
 * every get; a null result throws NullPointerException with the @Nullable message. create wraps a
 * given module.
 */
package com.amazon.retailsearch.di;

import com.amazon.retailsearch.interaction.SearchDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetailSearchInternalModule_ProvideSearchDataSourceFactory implements Factory<SearchDataSource> {
  private final RetailSearchInternalModule module;

  public RetailSearchInternalModule_ProvideSearchDataSourceFactory(RetailSearchInternalModule module) {
    this.module = module;
  }

  @Override
  public SearchDataSource get() {
    return Preconditions.checkNotNull(module.provideSearchDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchDataSource> create(RetailSearchInternalModule module) {
    return new RetailSearchInternalModule_ProvideSearchDataSourceFactory(module);
  }
}
