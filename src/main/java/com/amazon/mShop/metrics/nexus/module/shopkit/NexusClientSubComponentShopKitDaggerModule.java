/*
 * Supplies ShopKit services to the subcomponent: a single ModuleInformation naming
 * NexusClientModule, plus Localization and ApplicationInformation lookups. Each lookup first asks
 * the module initializer to set up the module for that service's class name, then resolves the
 * service through the lazily obtained provider, passing this module's information.
 */
package com.amazon.mShop.metrics.nexus.module.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.amazon.shopkit.service.localization.Localization;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class NexusClientSubComponentShopKitDaggerModule {

    /**
     * Singleton scope lets every lookup below share one ModuleInformation.
     */
    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        return new ModuleInformationImpl(NexusClientModule.class.getCanonicalName());
    }
    
    /**
     * Without a scope, each injection of Localization repeats the initializer call and the
     * provider lookup.
     */
    @Provides
    public Localization providesLocalization(
            Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
            ModuleInformation moduleInformation,
            ShopKitModuleInitializer shopKitModuleInitializer) {
        // Runs before the Lazy is dereferenced, so the service provider is obtained only after
        // this service's initialization.
        shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.localization.Localization");
        return shopKitServiceProvider.get().get(moduleInformation);
    }
    
    @Provides
    public ApplicationInformation providesApplicationInformation(
            Lazy<ShopKitServiceProvider<ApplicationInformation>> shopKitServiceProvider,
            ModuleInformation moduleInformation,
            ShopKitModuleInitializer shopKitModuleInitializer) {
        shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.applicationinformation.ApplicationInformation");
        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
