/*
 * Adapts APModule's context provider to Dagger's Factory and checks the result for null on each
 * get.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the application context through APModule; each get() calls the module again.
 */
public final class APModule_ProvidesContextFactory implements Factory<Context> {
  private final APModule module;

  public APModule_ProvidesContextFactory(APModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // A null context from the module fails here with a NullPointerException carrying this message,
    // not later where the context is injected.
    return Preconditions.checkNotNull(
        module.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(APModule module) {
    return new APModule_ProvidesContextFactory(module);
  }
}
