/*
 * Supplies the SearchMetricsListenerInvoker binding: each get calls the module, which builds a new
 * invoker with no inputs, and throws NullPointerException if the module returns null. create wraps
 * a given module in a new factory.
 */
package com.amazon.retailsearch.di;

import com.amazon.retailsearch.metrics.SearchMetricsListenerInvoker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetailSearchInternalModule_ProvideSearchMetricsListenerInvokerFactory implements Factory<SearchMetricsListenerInvoker> {
  private final RetailSearchInternalModule module;

  public RetailSearchInternalModule_ProvideSearchMetricsListenerInvokerFactory(RetailSearchInternalModule module) {
    this.module = module;
  }

  @Override
  public SearchMetricsListenerInvoker get() {
    return Preconditions.checkNotNull(module.provideSearchMetricsListenerInvoker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchMetricsListenerInvoker> create(RetailSearchInternalModule module) {
    return new RetailSearchInternalModule_ProvideSearchMetricsListenerInvokerFactory(module);
  }
}
