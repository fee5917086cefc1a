/*
 * Binds the lists module's identity and its access to marketplace resources. ModuleInformation
 * names ListsServiceShopKitModule, and MarketplaceResources is fetched through the shop-kit
 * service provider on behalf of that module.
 */
package com.amazon.mShop.listsService;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public final  class ListsServiceSubComponentShopKitDaggerModule {

    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        return new ModuleInformationImpl(
                ListsServiceShopKitModule.class.getCanonicalName()
        );
    }

    /**
     * Not scoped, so every request repeats both the initialization call and the lookup.
     */
    @Provides
    public MarketplaceResources providesMarketplaceResources(
            Lazy<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider,
            ModuleInformation moduleInformation,
            ShopKitModuleInitializer shopKitModuleInitializer
    ) {
        // Runs before the Lazy is resolved, so the marketplace resources module is initialized
        // before its service provider is fetched.
        shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.marketplaceresources.MarketplaceResources");
        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
