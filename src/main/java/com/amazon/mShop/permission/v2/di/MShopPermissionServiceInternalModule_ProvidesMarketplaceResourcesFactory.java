/*
 * Supplies MarketplaceResources to Dagger by calling the module's providesMarketplaceResources
 * method, which takes no arguments.
 */
package com.amazon.mShop.permission.v2.di;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MShopPermissionServiceInternalModule_ProvidesMarketplaceResourcesFactory implements Factory<MarketplaceResources> {
  private final MShopPermissionServiceInternalModule module;

  public MShopPermissionServiceInternalModule_ProvidesMarketplaceResourcesFactory(MShopPermissionServiceInternalModule module) {
    this.module = module;
  }

  @Override
  public MarketplaceResources get() {
    // The module is asked again on every get because this factory keeps no instance; a null result
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesMarketplaceResources(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that only wraps the module in a new factory.
   */
  public static Factory<MarketplaceResources> create(MShopPermissionServiceInternalModule module) {
    return new MShopPermissionServiceInternalModule_ProvidesMarketplaceResourcesFactory(module);
  }
}
