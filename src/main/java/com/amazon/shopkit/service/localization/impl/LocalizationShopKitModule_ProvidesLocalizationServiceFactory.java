/*
 * Supplies the ShopKitServiceProvider for Localization by forwarding each get() to the module's
 * providesLocalizationService method. A null result raises a NullPointerException with the fixed
 * message, and create only wraps the constructor.
 */
package com.amazon.shopkit.service.localization.impl;

import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalizationShopKitModule_ProvidesLocalizationServiceFactory
    implements Factory<ShopKitServiceProvider<Localization>> {
  private final LocalizationShopKitModule module;

  public LocalizationShopKitModule_ProvidesLocalizationServiceFactory(
      LocalizationShopKitModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<Localization> get() {
    // The module must already be initialized, or its unset subcomponent makes this call fail.
    return Preconditions.checkNotNull(
        module.providesLocalizationService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<Localization>> create(
      LocalizationShopKitModule module) {
    return new LocalizationShopKitModule_ProvidesLocalizationServiceFactory(module);
  }
}
