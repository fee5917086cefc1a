package com.amazon.pantry.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies the ShopKit services this library uses. Each one is looked up on behalf of
 * PantryMobileModule.
 */
@dagger.Module
public final class PantryMobileSubComponentShopKitDaggerModule {

    /**
     *  Provide ModuleInformation object with information about currently running module.
     *  @return Information about the consuming module.
     */
    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        // This is a singleton, so every service lookup in the subcomponent uses the same identity,
        // built from PantryMobileModule's canonical class name.
        return new ModuleInformationImpl(PantryMobileModule.class.getCanonicalName());
    }

    /**
     *  Provide MarketplaceResources service.
     *  @param shopkitServiceProvider Provider for shopkit services.
     *  @param moduleInformation Information about consuming module.
     *  @param shopKitModuleInitializer Initializer used for initializing shopkit module.
     *  @return Provide instance of MarketplaceResources service.
     */
    @Provides
    public MarketplaceResources providesMarketplaceResources(Lazy<ShopKitServiceProvider<MarketplaceResources>> shopkitServiceProvider,
                                                             ModuleInformation moduleInformation,
                                                             ShopKitModuleInitializer shopKitModuleInitializer) {
        // The module is initialized for MarketplaceResources before the provider is used. The Lazy
        // means the service provider is only created after this step.
        shopKitModuleInitializer.initializeModuleForService(MarketplaceResources.class.getCanonicalName());
        return shopkitServiceProvider.get().get(moduleInformation);
    }
}
