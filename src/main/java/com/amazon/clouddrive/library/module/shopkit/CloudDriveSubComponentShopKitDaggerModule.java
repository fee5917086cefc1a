/*
 * Supplies Dagger bindings to the subcomponent. It gives one scoped ModuleInformation, named after
 * CloudDriveShopKitModule's canonical class name, plus Localization and MarketplaceResources
 * services. Each service method first asks ShopKitModuleInitializer to set up the module for that
 * service's canonical name. Only then does it resolve the lazily wrapped ShopKitServiceProvider
 * and request the service for the module information.
 */
package com.amazon.clouddrive.library.module.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module containing dependencies for CloudDriveSubComponent POJO objects.
 * This module makes dependencies defined in the ShopKit Runtime available.
 */
@dagger.Module
public final class CloudDriveSubComponentShopKitDaggerModule {

    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        return new ModuleInformationImpl(CloudDriveShopKitModule.class.getCanonicalName());
    }

    /**
     * This method is unscoped, so every injection repeats the initializer call and the service
     * lookup.
     */
    @Provides
    public Localization providesLocalization(final Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
                                             final ModuleInformation moduleInformation,
                                             final ShopKitModuleInitializer shopKitModuleInitializer) {

        // This runs before the Lazy is resolved, so the service provider behind it is obtained
        // only after initialization.
        shopKitModuleInitializer.initializeModuleForService(Localization.class.getCanonicalName());

        return shopKitServiceProvider.get().get(moduleInformation);
    }

    @Provides
    public MarketplaceResources providesMarketplaceResources(final Lazy<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider,
                                                             final ModuleInformation moduleInformation,
                                                             final ShopKitModuleInitializer shopKitModuleInitializer) {

        shopKitModuleInitializer.initializeModuleForService(MarketplaceResources.class.getCanonicalName());

        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
