/*
 * Returns the marketplace-based URL string from APModule.providesELIOTT_API_URL on each get(), and
 * throws NullPointerException if that string is null.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class APModule_ProvidesELIOTT_API_URLFactory implements Factory<String> {
  private final APModule module;

  public APModule_ProvidesELIOTT_API_URLFactory(APModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(module.providesELIOTT_API_URL(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(APModule module) {
    return new APModule_ProvidesELIOTT_API_URLFactory(module);
  }
}
