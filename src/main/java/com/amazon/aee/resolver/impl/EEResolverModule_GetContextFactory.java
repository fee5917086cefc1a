/*
 * Dagger factory that returns EEResolverModule's Context on each get(). If the module gives null,
 * it throws NullPointerException instead of passing the null on.
 */
package com.amazon.aee.resolver.impl;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the application Context from EEResolverModule.
 */
public final class EEResolverModule_GetContextFactory implements Factory<Context> {
  private final EEResolverModule module;

  public EEResolverModule_GetContextFactory(EEResolverModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // There is no caching: module.getContext() is called again on every get().
    return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(EEResolverModule module) {
    return new EEResolverModule_GetContextFactory(module);
  }
}
