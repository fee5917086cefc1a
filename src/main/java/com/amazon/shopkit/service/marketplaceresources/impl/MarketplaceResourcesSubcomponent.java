/*
 * Exposes the MarketplaceResourcesImpl of a Singleton-scoped subcomponent wired from
 * MarketplaceResourcesSubcomponentShopKitDaggerModule.
 */
package com.amazon.shopkit.service.marketplaceresources.impl;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Singleton
@Subcomponent(modules = {MarketplaceResourcesSubcomponentShopKitDaggerModule.class})
public interface MarketplaceResourcesSubcomponent {
    MarketplaceResourcesImpl getMarketplaceResourcesImpl();
}
