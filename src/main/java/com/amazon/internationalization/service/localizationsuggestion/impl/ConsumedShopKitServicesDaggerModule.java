/*
 * Supplies BlackjackSubComponent's graph with a singleton ModuleInformation naming
 * BlackjackShopKitModule, and with a LocalizationConfigurationService taken from ShopKit. The
 * service provider first has its module initialized, then asks the ShopKit provider for the
 * service on behalf of that module information.
 */
package com.amazon.internationalization.service.localizationsuggestion.impl;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The ShopKit services that BlackjackShopKitModule consumes, each initialized by its own module before use.
 */
@dagger.Module
public final class ConsumedShopKitServicesDaggerModule {

    @Singleton
    @Provides
    public ModuleInformation providesModuleInformation() {
        // Built from BlackjackShopKitModule rather than this class, so ShopKit sees the consumer
        // as that module.
        return new ModuleInformationImpl(BlackjackShopKitModule.class.getCanonicalName());
    }

    @Provides
    public LocalizationConfigurationService providesLocalizationConfigurationService(Lazy<ShopKitServiceProvider<LocalizationConfigurationService>> shopKitServiceProvider,
            ModuleInformation moduleInformation,
            ShopKitModuleInitializer shopKitModuleInitializer) {
        // This must run before the get below. The provider is Lazy, so it is first resolved only
        // after the module is initialized. The method isn't @Singleton, so each injection repeats
        // this step.
        shopKitModuleInitializer.initializeModuleForService("com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService");
        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
