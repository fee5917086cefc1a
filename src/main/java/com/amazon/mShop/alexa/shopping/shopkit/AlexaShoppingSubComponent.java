package com.amazon.mShop.alexa.shopping.shopkit;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Subcomponent;

import javax.inject.Singleton;

/**
 * Configures the shopping module sub-components to provide the services and module information
 */
@Singleton
@Subcomponent(modules = {AlexaShoppingSubComponentShopKitDaggerModule.class })
public interface AlexaShoppingSubComponent {


    /**
     * Gets a shop kit service marketplace resources.
     *
     * @return the marketplace resources
     */
    MarketplaceResources getMarketplaceResources();
}
