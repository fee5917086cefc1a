/*
 * Supplies the Context binding: each get calls the module's provideContext again and throws
 * NullPointerException with the @Nullable message if it returns null. create wraps a given module
 * in a new factory.
 */
package com.amazon.retailsearch.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetailSearchInternalModule_ProvideContextFactory implements Factory<Context> {
  private final RetailSearchInternalModule module;

  public RetailSearchInternalModule_ProvideContextFactory(RetailSearchInternalModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(RetailSearchInternalModule module) {
    return new RetailSearchInternalModule_ProvideContextFactory(module);
  }
}
