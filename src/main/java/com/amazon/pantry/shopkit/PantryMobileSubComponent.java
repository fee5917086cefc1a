/*
 * Dagger subcomponent exposing MarketplaceResources. Its @Singleton scope matches the singleton
 * ModuleInformation binding in PantryMobileSubComponentShopKitDaggerModule.
 */
package com.amazon.pantry.shopkit;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Subcomponent;

import javax.inject.Singleton;

/**
 * The Dagger ShopKit Subcomponent for this library
 */
@Subcomponent(modules = PantryMobileSubComponentShopKitDaggerModule.class)
@Singleton
public interface PantryMobileSubComponent {
    MarketplaceResources getMarketplaceResources();
}
