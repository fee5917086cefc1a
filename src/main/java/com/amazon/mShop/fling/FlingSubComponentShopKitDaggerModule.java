/*
 * Tells Dagger how to obtain each ShopKit service for the fling module. Every service method first
 * asks the module initializer to initialize the module for the service's canonical class name,
 * then resolves the lazily injected service provider and asks it for the instance belonging to
 * this module's ModuleInformation. Only ModuleInformation is scoped as a singleton; the service
 * methods carry no scope, so Dagger calls them again for each injection.
 */
package com.amazon.mShop.fling;

import com.amazon.mShop.contentdecorator.service.ContentDecoratorService;
import com.amazon.mShop.listsService.ListsService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public final class FlingSubComponentShopKitDaggerModule {

    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        // The module identity is FlingShopKitModule's canonical class name; service providers are
        // asked for instances under this identity.
        return new ModuleInformationImpl(FlingShopKitModule.class.getCanonicalName());
    }

    @Provides
    public Localization providesLocalization(Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
                                             ModuleInformation moduleInformation,
                                             ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialization for the named service runs before the provider is looked up, on every
        // call of this method.
        shopKitModuleInitializer.initializeModuleForService(Localization.class.getCanonicalName());
        // The Lazy resolves the ShopKitServiceProvider only here, at its first get, then the
        // provider returns the service for this module.
        return shopKitServiceProvider.get().get(moduleInformation);
    }

    @Provides
    public ContentDecoratorService providesContentDecoratorService(Lazy<ShopKitServiceProvider<ContentDecoratorService>> shopKitServiceProvider,
                                                                   ModuleInformation moduleInformation,
                                                                   ShopKitModuleInitializer shopKitModuleInitializer) {
        shopKitModuleInitializer.initializeModuleForService(ContentDecoratorService.class.getCanonicalName());
        return shopKitServiceProvider.get().get(moduleInformation);
    }

    @Provides
    public MarketplaceResources providesMarketplaceResources(Lazy<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider,
                                                             ModuleInformation moduleInformation,
                                                             ShopKitModuleInitializer shopKitModuleInitializer) {
        shopKitModuleInitializer.initializeModuleForService(MarketplaceResources.class.getCanonicalName());
        return shopKitServiceProvider.get().get(moduleInformation);
    }

    @Provides
    public ListsService providesListsService(Lazy<ShopKitServiceProvider<ListsService>> shopKitServiceProvider,
                                             ModuleInformation moduleInformation,
                                             ShopKitModuleInitializer shopKitModuleInitializer) {
        shopKitModuleInitializer.initializeModuleForService(ListsService.class.getCanonicalName());
        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
