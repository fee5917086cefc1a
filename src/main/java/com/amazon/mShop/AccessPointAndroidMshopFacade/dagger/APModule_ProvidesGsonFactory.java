/*
 * Adapts APModule's Gson provider to Dagger's Factory. The factory keeps no instance itself, so
 * any reuse of one Gson depends on the module or a scoped wrapper.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Gson instance through APModule; each get() calls the module again.
 */
public final class APModule_ProvidesGsonFactory implements Factory<Gson> {
  private final APModule module;

  public APModule_ProvidesGsonFactory(APModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
        module.providesGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Typed as Factory, so callers depend only on get().
   */
  public static Factory<Gson> create(APModule module) {
    return new APModule_ProvidesGsonFactory(module);
  }
}
