/*
 * Supplies a PrefetchingManager by passing the Context currently returned by the context provider
 * to RetailSearchInternalModule.providePrefetchingManager. Each get repeats that call, so any
 * reuse of one manager is up to the module method.
 */
package com.amazon.retailsearch.di;

import android.content.Context;

import com.amazon.retailsearch.interaction.PrefetchingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RetailSearchInternalModule_ProvidePrefetchingManagerFactory implements Factory<PrefetchingManager>{
  private final RetailSearchInternalModule module;
  private final Provider<Context> contextProvider;

  public RetailSearchInternalModule_ProvidePrefetchingManagerFactory(RetailSearchInternalModule module, Provider<Context> contextProvider) {  
    // These assertions check for null providers only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override 
  public PrefetchingManager get() {  
    // A null from the module method throws NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        module.providePrefetchingManager(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PrefetchingManager> create(RetailSearchInternalModule module, Provider<Context> contextProvider) {  
    return new RetailSearchInternalModule_ProvidePrefetchingManagerFactory(module, contextProvider);
  }
}
