package com.amazon.mShop.alexa.shopping.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module to get the ShopKit services and provide the ModuleContext information
 */
@dagger.Module
public final class AlexaShoppingSubComponentShopKitDaggerModule {
    /**
     * Singleton, so every MarketplaceResources lookup for this module uses the same
     * ModuleInformation, named after AlexaShoppingShopKitModule's canonical class name.
     */
    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        return new ModuleInformationImpl(AlexaShoppingShopKitModule.class.getCanonicalName());
    }

    /**
     * Provides an instance of the {@link MarketplaceResources} service injecting the required dependencies
     *
     * @param shopKitServiceProvider the shop kit service provider
     * @param moduleInformation the module information
     * @param shopKitModuleInitializer the shop kit module initializer
     * @return a {@link MarketplaceResources} service instance
     */
    @Provides
    public MarketplaceResources providesMarketplaceResources(final Lazy<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider, final ModuleInformation moduleInformation, final ShopKitModuleInitializer shopKitModuleInitializer) {
        // The module is initialized for the service first; Lazy defers obtaining the service
        // provider until after that step. This method is unscoped, so both steps run on every
        // injection.
        shopKitModuleInitializer.initializeModuleForService(MarketplaceResources.class.getCanonicalName());
        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
