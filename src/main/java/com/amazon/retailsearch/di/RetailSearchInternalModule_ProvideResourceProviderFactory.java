/*
 * Supplies the ResourceProvider binding by passing the value of a LoaderContext provider to the
 * module, which builds a new ResourceProvider around it.
 */
package com.amazon.retailsearch.di;

import com.amazon.ansel.fetch.LoaderContext;
import com.amazon.ansel.fetch.ResourceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RetailSearchInternalModule_ProvideResourceProviderFactory implements Factory<ResourceProvider> {
  private final RetailSearchInternalModule module;

  private final Provider<LoaderContext> loaderContextProvider;

  public RetailSearchInternalModule_ProvideResourceProviderFactory(RetailSearchInternalModule module, Provider<LoaderContext> loaderContextProvider) {
    this.module = module;
    this.loaderContextProvider = loaderContextProvider;
  }

  @Override
  public ResourceProvider get() {
    // Each get asks the loader context provider first, so resolving this binding also resolves the
    // loader context; a null ResourceProvider throws NullPointerException with the @Nullable
    // message.
    return Preconditions.checkNotNull(module.provideResourceProvider(loaderContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ResourceProvider> create(RetailSearchInternalModule module, Provider<LoaderContext> loaderContextProvider) {
    return new RetailSearchInternalModule_ProvideResourceProviderFactory(module, loaderContextProvider);
  }
}
