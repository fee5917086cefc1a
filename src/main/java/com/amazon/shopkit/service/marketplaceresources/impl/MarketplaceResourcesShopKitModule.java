package com.amazon.shopkit.service.marketplaceresources.impl;

import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class MarketplaceResourcesShopKitModule implements ShopKitModule {

    // Cache of subcomponent.
    private static MarketplaceResourcesSubcomponent sSubcomponent = null;

    /**
     * Utility method that can be used by concrete type implementations to get their Dagger subcomponent.
     *
     * @return The Dagger subcomponent.
     */
    public static MarketplaceResourcesSubcomponent getSubcomponent() {
        // Returns null until initialize() has run.
        return sSubcomponent;
    }

    /**
     * {@inheritDoc}
     *
     * This implementation gets the dagger subcomponent and stores it as a static member.
     */
    @Override
    public void initialize(ModuleContext moduleContext) {
        // Static, so a later call replaces the subcomponent seen by every instance; a subcomponent
        // of another type fails the cast.
        sSubcomponent = (MarketplaceResourcesSubcomponent)moduleContext.getSubcomponent();
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<MarketplaceResources> providesMarketplaceResources() {
        // Relies on initialize() having run first; while sSubcomponent is still null this call
        // throws NullPointerException.
        return new ShopKitServiceProviderBase<>(MarketplaceResources.class, getSubcomponent().getMarketplaceResourcesImpl());
    }
}
