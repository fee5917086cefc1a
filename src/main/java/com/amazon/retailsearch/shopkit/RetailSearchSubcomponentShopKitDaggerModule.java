/*
 * Binds the ShopKit services that this search code uses. It gives a Singleton ModuleInformation
 * naming RetailSearchShopkitModule, plus unscoped MarketplaceResources and an optional
 * SsnapService taken from the runtime's service providers. Each service method first asks
 * ShopKitModuleInitializer to initialize the module for the named service interface. It then
 * queries the lazily created provider with the module information.
 */
package com.amazon.retailsearch.shopkit;

import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class RetailSearchSubcomponentShopKitDaggerModule {

    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        // The identity is the canonical class name of RetailSearchShopkitModule, so renaming or
        // moving that class changes what the runtime is told.
        return new ModuleInformationImpl(RetailSearchShopkitModule.class.getCanonicalName());
    }

    @Provides
    public OptionalService<SsnapService> providesOptionalSsnapService(final Lazy<ShopKitServiceProvider<SsnapService>> shopKitServiceProvider,
                                                                      final ModuleInformation moduleInformation, final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialization runs before the lazy provider is resolved on the next line, so the
        // service is set up before it is requested.
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mobile.ssnap.api.SsnapService");
        // ofNullable turns a null lookup result into an empty OptionalService, so a missing
        // SsnapService does not trip the factory's non-null check.
        return OptionalService.ofNullable(shopKitServiceProvider.get().get(moduleInformation));
    }

    @Provides
    public MarketplaceResources providesMarketplaceResources(final Lazy<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider,
                                                                     final ModuleInformation moduleInformation, final ShopKitModuleInitializer shopKitModuleInitializer) {
        shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.marketplaceresources.MarketplaceResources");
        // Unlike the Ssnap case, the result is returned unwrapped, so a null lookup fails the
        // factory's non-null check with NullPointerException.
        return shopKitServiceProvider.get().get(moduleInformation);
    }

}
