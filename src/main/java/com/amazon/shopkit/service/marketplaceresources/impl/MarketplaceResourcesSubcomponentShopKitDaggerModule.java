/*
 * Supplies the subcomponent with a ModuleInformation naming MarketplaceResourcesShopKitModule by
 * canonical class name, and with a Localization fetched through the ShopKit runtime on that
 * module's behalf.
 */
package com.amazon.shopkit.service.marketplaceresources.impl;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class MarketplaceResourcesSubcomponentShopKitDaggerModule {

    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        return new ModuleInformationImpl(MarketplaceResourcesShopKitModule.class.getCanonicalName());
    }

    @Provides
    public Localization providesLocalization(Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
                                             ModuleInformation moduleInformation,
                                             ShopKitModuleInitializer shopKitModuleInitializer) {
        // The Localization service's module is initialized by its fully qualified name before the
        // lazy provider is first resolved. Without a Singleton scope on this method, each
        // injection repeats both steps.
        shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.localization.Localization");
        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
