/*
 * Supplies the LoaderContext binding from the module and a Context provider, and create builds a
 * factory from the same two inputs.
 */
package com.amazon.retailsearch.di;

import android.content.Context;
import com.amazon.ansel.fetch.LoaderContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RetailSearchInternalModule_ProvideLoaderContextFactory implements Factory<LoaderContext> {
  private final RetailSearchInternalModule module;

  private final Provider<Context> contextProvider;

  public RetailSearchInternalModule_ProvideLoaderContextFactory(RetailSearchInternalModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoaderContext get() {
    // The Context is fetched on every get before the module builds a new loader context from it; a
    // null result throws NullPointerException rather than being returned.
    return Preconditions.checkNotNull(module.provideLoaderContext(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoaderContext> create(RetailSearchInternalModule module, Provider<Context> contextProvider) {
    return new RetailSearchInternalModule_ProvideLoaderContextFactory(module, contextProvider);
  }
}
