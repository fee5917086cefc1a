/*
 * Supplies the SearchDebugDataStore binding from the module and a Context provider; create builds
 * the factory from those two.
 */
package com.amazon.retailsearch.di;

import android.content.Context;
import com.amazon.retailsearch.android.api.debug.SearchDebugDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RetailSearchInternalModule_ProvideSearchDebugDataStoreFactory implements Factory<SearchDebugDataStore> {
  private final RetailSearchInternalModule module;

  private final Provider<Context> contextProvider;

  public RetailSearchInternalModule_ProvideSearchDebugDataStoreFactory(RetailSearchInternalModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchDebugDataStore get() {
    // Each get fetches the Context, then has the module build a new debug data store with it; a
    // null from the module throws NullPointerException with the @Nullable message.
    return Preconditions.checkNotNull(module.provideSearchDebugDataStore(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchDebugDataStore> create(RetailSearchInternalModule module, Provider<Context> contextProvider) {
    return new RetailSearchInternalModule_ProvideSearchDebugDataStoreFactory(module, contextProvider);
  }
}
