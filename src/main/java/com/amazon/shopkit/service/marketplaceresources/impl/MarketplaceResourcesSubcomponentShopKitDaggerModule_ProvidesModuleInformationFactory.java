/*
 * Adapts providesModuleInformation to the Factory interface. Each get() calls the module method
 * again and returns a new ModuleInformationImpl naming MarketplaceResourcesShopKitModule; this
 * class caches nothing.
 */
package com.amazon.shopkit.service.marketplaceresources.impl;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MarketplaceResourcesSubcomponentShopKitDaggerModule_ProvidesModuleInformationFactory implements Factory<ModuleInformation> {
  private final MarketplaceResourcesSubcomponentShopKitDaggerModule module;

  public MarketplaceResourcesSubcomponentShopKitDaggerModule_ProvidesModuleInformationFactory(
      MarketplaceResourcesSubcomponentShopKitDaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ModuleInformation get() {
    // A null from the module method becomes a NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(
      MarketplaceResourcesSubcomponentShopKitDaggerModule module) {
    return new MarketplaceResourcesSubcomponentShopKitDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
